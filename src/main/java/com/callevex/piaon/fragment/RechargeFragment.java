/*
 * Builds a prepaid mobile recharge form. Operators come from `R.array.selectNetworksPrepaid` and
 * are shown as a row of tappable icons. The form also has mobile-number and amount fields and a
 * link to `RechargeHistoryActivity`. Tapping an icon records that operator in `Network` and
 * highlights the icon. Tapping the recharge button checks the inputs in a fixed order, then runs
 * `RechargeOperation`, which posts user id, number, amount and operator to `Constants.Recharge`.
 * The result is shown as a toast.
 */
package com.callevex.piaon.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callevex.piaon.R;
import com.callevex.piaon.activity.RechargeHistoryActivity;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends Fragment implements View.OnClickListener {

    ScrollView scrollRecharge;
    TextView tv_recharge, tv_history;
    private LinearLayout llytMain;
    private EditText etMobileNo, etAmount;
    private Button btnRecharge;
    /**
     * Operator names; the index of each one is also the view id of its icon, which `onClick`
     * relies on.
     */
    private String[] OperatorList;
    /**
     * Stays empty until an icon is tapped, which is what the first validation check catches.
     */
    private String Network = "";
    private String MobileNo = "";
    private String Amount = "";
    /**
     * The icon currently highlighted, so the next selection can clear its background.
     */
    View selectedView = null;

    public RechargeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Must run first, because it fills `OperatorList`, which the icon loop below reads.
        findViews(view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Stored in shared static fields of `Utils` for use by other code.
        Utils.screenWidth = displayMetrics.widthPixels;
        Utils.screenHeight = displayMetrics.heightPixels;

        LinearLayout linear = view.findViewById(R.id.linear);
        // Clears any children declared in the layout so that only the generated operator icons
        // remain.
        linear.removeAllViews();

        for (int i = 0; i < OperatorList.length; i++) {

            ImageView imageView = new ImageView(getActivity());
            // The id is the operator's index, e.g. the third operator gets id 2; `onClick` maps a
            // tapped id back to `OperatorList[2]`.
            imageView.setId(i);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(20, 20, 20, 20);
            // Looks up a mipmap whose name is the lowercased operator name, so each operator needs
            // a drawable named that way.
            int imageid = getActivity().getResources().getIdentifier(OperatorList[i].toLowerCase(), "mipmap", getActivity().getPackageName());

            imageView.setImageResource(imageid);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setOnClickListener(this);
            linear.addView(imageView);
        }
        return view;
    }

    private void findViews(View view) {
        llytMain = view.findViewById(R.id.llytMain);
        scrollRecharge = view.findViewById(R.id.scrollRecharge);
        etMobileNo = view.findViewById(R.id.etMobileNo);
        etAmount = view.findViewById(R.id.etAmount);
        btnRecharge = view.findViewById(R.id.btnRecharge);
        tv_history = view.findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        OperatorList = getResources().getStringArray(R.array.selectNetworksPrepaid);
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

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every click, whether on an icon, the history link or the button.
        Utils.keyBoardHide(btnRecharge, getActivity());
        if (v == btnRecharge) {
            MobileNo = etMobileNo.getText().toString();
            Amount = etAmount.getText().toString();

            // Checks stop at the first failure: operator, then empty number, then length exactly
            // 10, then empty amount. For example, a 9-digit number shows the 10-digit message and
            // moves focus to the number field.
            if (Network.isEmpty() || Network.equals("Select One")) {
                Utils.ShowToast(getString(R.string.plzSelectNetwork));
            } else if (MobileNo.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_mobileno));
                requestFocus(etMobileNo);
            } else if (MobileNo.length() != 10) {
                Utils.ShowToast(getString(R.string.enter_mobileno10));
                requestFocus(etMobileNo);
            } else if (Amount.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_amount));
                requestFocus(etAmount);
            } else {
                Utils.keyBoardHide(btnRecharge, getActivity());
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new RechargeOperation().execute();
                }
            }
        } else if (v == tv_history) {
            startActivity(new Intent(getActivity(), RechargeHistoryActivity.class));
        } else {
            // Matches the tapped view's id against indexes 0 to 50. An icon with id 4 selects
            // `OperatorList[4]` and stops the loop at that match.
            for (int i = 0; i < 51; i++) {
                if (v.getId() == i) {
                    if (selectedView != null) {
                        // Clears the old highlight first, so only one icon is marked at a time.
                        selectedView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    v.setBackgroundColor(getResources().getColor(R.color.colorBorder));
                    selectedView = v;
                    // Only this assignment records the operator, and it survives later recharges
                    // until another icon is tapped.
                    Network = OperatorList[i];
                    Log.e("----operator", Network);

                    return;
                }
            }
        }
    }


    /**
     * Reads `MobileNo`, `Amount` and `Network` as they were set by the click that started it.
     */
    private class RechargeOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            KeyParams.put(Constants.mobile_number, MobileNo);
            KeyParams.put(Constants.amount, Amount);
            KeyParams.put(Constants.operator_name, Network);

            // Posts four fields; the server's JSON answer is handled in `onPostExecute`.
            return Utils.ResponsePostMethod(Constants.Recharge, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject Response = new JSONObject(result);
                    // Inputs are cleared only on success, but the server message is shown either
                    // way, and a warning when no readable answer came. Network and the highlighted
                    // icon are kept.
                    if (Response.getString(Constants.flag).equals("true")) {
                        MobileNo = "";
                        Amount = "";
                        etMobileNo.setText("");
                        etAmount.setText("");
                    }

                    // Shown on both success and failure; a missing message field drops to the
                    // no-response toast below.
                    Utils.ShowToast(Response.getString(Constants.message));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowToast(getString(R.string.no_response));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Focuses the given field and, when focus was taken, sets the window to always show the soft
     * keyboard.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
