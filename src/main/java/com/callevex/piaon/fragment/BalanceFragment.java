/*
 * Shows the user's balance breakdown from the server: total balance, earnings, referral earnings,
 * wallet, transfers, receipts and recharge. A GetEarning task posts the user id to
 * Android/getUserBalance and fills the text views from the JSON reply. The task runs once from
 * onCreate and again on each pull-to-refresh, each time only if the network check passes. The
 * reply can also update the shared Utils.blockUser flag and the stored maximum ad clicks.
 * Utils.checkFullscreen is set while the fragment is resumed and cleared when it is destroyed.
 */
package com.callevex.piaon.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.piaon.R;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceFragment extends Fragment implements View.OnClickListener {

    private TextView tvTotalEarning, tvearningtransfer, tvEarningreceive, tvPaytm, tvReferral, tvEarning,tvrecharge;
    private LinearLayout llytMain;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this first fetch starts while the views are still
        // null, and its onPreExecute relies on that.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetEarning().execute();
        }
    }

    private void findViews(View rootView) {
        llytMain = rootView.findViewById(R.id.llytMain);
        tvTotalEarning = rootView.findViewById(R.id.tvTotalEarning);
        tvearningtransfer = rootView.findViewById(R.id.tvEarningtransfer);
        tvEarningreceive = rootView.findViewById(R.id.tvEarningreceive);
        tvEarning = rootView.findViewById(R.id.tvEarning);
        tvReferral = rootView.findViewById(R.id.tvReferral);
        tvPaytm = rootView.findViewById(R.id.tvPaytm);

        tvrecharge = rootView.findViewById(R.id.tvrecharge);

        mSwipeRefreshLayout = rootView.findViewById(R.id.main_swipe);
        // A refresh starts a new task after the views exist, so no progress dialog is shown;
        // onPostExecute stops the swipe spinner.
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utils.isNetworkAvailable(getActivity(), true)) {
                            new GetEarning().execute();
                        }
                    }
                });
        tvTotalEarning.setTypeface(Utils.FontStyles2());
        Utils.setFontStyles1(llytMain);
    }

    @Override
    public void onClick(View v) {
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

    private class GetEarning extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is only needed before the views exist
            if (mSwipeRefreshLayout == null) {
                Utils.pdialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod("Android/getUserBalance", KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Both the swipe spinner and the dialog are stopped first, whichever of them this
                // run started, so neither stays up when the reply cannot be parsed.
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.pdialog_dismiss();
                try {
                    // A result that is not a JSON object throws here and leaves every field
                    // unchanged.
                    JSONObject Response = new JSONObject(result);
                    if (Response.getBoolean(Constants.flag)) {
                        // getString throws on the first missing key. The fields before it are
                        // updated, the rest keep their old text, and the block-status and
                        // max-click steps are skipped.
                        tvTotalEarning.setText(Response.getString(Constants.main_balance));
                        tvEarning.setText(Response.getString(Constants.earning));
                        tvReferral.setText(Response.getString(Constants.referral_earning));
                        tvPaytm.setText(Response.getString(Constants.wallet));
                        tvearningtransfer.setText(Response.getString(Constants.transfer));
                        tvEarningreceive.setText(Response.getString(Constants.receive));
                        tvrecharge.setText(Response.getString(Constants.recharge));
                        // Utils.blockUser changes only when the reply carries this key; otherwise
                        // it keeps its last value.
                        if (Response.has(Constants.block_status)) {
                            Utils.blockUser = Response.getBoolean(Constants.block_status);
                        }
                    } else {
                        Utils.ShowToast(Response.getString(Constants.message));
                    }

                    // This is read whatever the flag says, so even a failed reply can update the
                    // stored maximum ad clicks.
                    if (Response.has(Constants.max_click)) {
                        Preferences.setMaxAdClick(Response.getInt(Constants.max_click));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
