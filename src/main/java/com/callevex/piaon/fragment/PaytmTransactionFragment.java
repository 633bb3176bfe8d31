/*
 * Loads the current user's withdrawal history and shows it in a pull-to-refresh list. A
 * `WalletHistory` task is started in `onCreate` and again on each swipe. It posts the user id from
 * `Preferences` to `Constants.withdrawalData`. On a true flag it fills a new list bound to
 * `WalletHistoryAdapter`; otherwise it toasts the server message. Whether the modal progress
 * dialog appears depends on whether the swipe layout has been bound yet.
 */
package com.callevex.piaon.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class PaytmTransactionFragment extends Fragment {

    private ListView lvWalletHistory;
    /**
     * Replaced, not appended to, on each successful response.
     */
    private ArrayList<JSONObject> walletHistoryList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public PaytmTransactionFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paytm_transaction, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            // Started before `onCreateView`, so the view fields are still null when this task's
            // `onPreExecute` runs.
            new WalletHistory().execute();
        }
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

    private void findViews(View view) {
        walletHistoryList = new ArrayList<>();
        lvWalletHistory = view.findViewById(R.id.lvWalletHistory);
        // The id differs from `NotificationFragment`'s swipe layout, so each fragment's layout
        // must declare its own.
        mSwipeRefreshLayout = view.findViewById(R.id.main_swipe);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    // Each swipe needs a fresh task instance, since an `AsyncTask` can run only
                    // once.
                    new WalletHistory().execute();
                }
            }
        });
    }

    private class WalletHistory extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // True only for the `onCreate` fetch, whose `execute()` precedes view creation; swipes
            // rely on the layout's own spinner.
            if (mSwipeRefreshLayout == null) {
                Utils.pdialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            // Ties the history to the user id stored in `Preferences`.
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.withdrawalData, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Called whether or not a swipe started the task; on the first load it simply
                // keeps the spinner off.
                mSwipeRefreshLayout.setRefreshing(false);
                // Dismissing is done regardless of which indicator was shown, so the dialog helper
                // must tolerate having nothing to dismiss.
                Utils.pdialog_dismiss();
                try {
                    walletHistoryList = new ArrayList<>();
                    JSONObject Response = new JSONObject(result);
                    // Text comparison; a JSON boolean `true` also passes, since `getString`
                    // converts it.
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray jArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < jArr.length(); i++) {
                            walletHistoryList.add(jArr.getJSONObject(i));
                        }
                        WalletHistoryAdapter adapter = new WalletHistoryAdapter(getActivity(), walletHistoryList);
                        // A new adapter per response replaces the whole list rather than updating
                        // it.
                        lvWalletHistory.setAdapter(adapter);
                    } else {
                        // Uses the `Utils` toast helper, unlike `NotificationFragment`, which
                        // builds its toast from the activity.
                        Utils.ShowToast(Response.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    // Parse failures are logged only; the user gets no message.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
