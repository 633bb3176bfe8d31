/*
 * Shows the list of balance amounts the current user has received. `onCreateView` binds the views,
 * applies the app fonts to the main layout, and starts a `ReceiveHistoryOperation` right away.
 * That task shows the progress dialog and posts the user id to the `Android/BalanceReceiveHistory`
 * path. On a true flag it shows the entries through `WalletHistoryAdapter`, the same adapter the
 * withdrawal history uses; otherwise it toasts the server message. There is no pull-to-refresh, so
 * the data is fetched once per view creation.
 */
package com.callevex.piaon.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.callevex.piaon.R;
import com.callevex.piaon.adapter.WalletHistoryAdapter;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveHistoryFragment extends Fragment {

    ListView lvreceiveHistory;
    private ArrayList<JSONObject> receiveHistoryList;
    View v;
    LinearLayout llytMain;

    public ReceiveHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from `fragment_recharge_history`, not a layout named after this
        // fragment.
        v = inflater.inflate(R.layout.fragment_recharge_history, container, false);

        findViews(v);

        // The fetch starts here, after `findViews`, so the list view is already bound when the
        // result arrives.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new ReceiveHistoryOperation().execute();
        }

        return v;
    }

    private void findViews(View v) {
        lvreceiveHistory = v.findViewById(R.id.lvreceiveHistory);
        llytMain = v.findViewById(R.id.llytMain);

        // Applies the shared font styling to the whole main layout, and so to all its children.
        Utils.setFontStyles1(llytMain);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    private class ReceiveHistoryOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is always shown, since this fragment has no swipe spinner to use instead.
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            // The endpoint path is written inline rather than taken from `Constants`.
            return Utils.ResponsePostMethod("Android/BalanceReceiveHistory", KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    // Replaced with each response, so a retry shows only the latest data.
                    receiveHistoryList = new ArrayList<>();
                    JSONObject Response = new JSONObject(result);
                    // Text comparison; a JSON boolean `true` also matches once it goes through
                    // `getString`.
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray jArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < jArr.length(); i++) {
                            receiveHistoryList.add(jArr.getJSONObject(i));
                        }
                        // Uses the wallet history row layout, so received entries must have the
                        // fields that adapter reads.
                        WalletHistoryAdapter adapter = new WalletHistoryAdapter(getActivity(), receiveHistoryList);
                        lvreceiveHistory.setAdapter(adapter);
                    } else {
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Malformed responses are only logged; the list stays empty and nothing is
                    // shown.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
