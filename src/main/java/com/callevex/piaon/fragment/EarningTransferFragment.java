/*
 * Lets the user transfer earnings to a mobile number for a chosen application. onCreate starts
 * AppnameList, which fetches the application names and fills the spinner, with a placeholder
 * first. Picking an item stores its name in appname. Pressing OK checks the app, the mobile number
 * and the amount in that order. If they pass and the network is up, it starts EarningTransfer,
 * which posts them with the user id. The history button opens EarningTransferhistory.
 */
package com.callevex.piaon.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.callevex.piaon.R;
import com.callevex.piaon.activity.EarningTransferhistory;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class EarningTransferFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private String[] OperatorList;
    Spinner sp;
    private ArrayList<String> AppList;
    EditText et_mobileno, et_amount;
    Button btn_ok, btn_transferhistory;
    /**
     * Stays empty until the spinner reports a selection, and the spinner has no adapter until
     * AppnameList gets a successful reply.
     */
    String appname = "";
    private String  Amount = "", MobileNo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earning_transfer, container, false);
        OperatorList = getResources().getStringArray(R.array.select);
        findViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new AppnameList().execute();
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is the "Select Application" placeholder, so list indexes and spinner
        // positions match one to one.
        appname = AppList.get(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void findViews(View rootView) {
        btn_ok = rootView.findViewById(R.id.btn_ok);
        btn_transferhistory = rootView.findViewById(R.id.btn_transferhistory);
        et_mobileno = rootView.findViewById(R.id.et_mobileno);
        et_amount = rootView.findViewById(R.id.et_amount);

        btn_ok.setOnClickListener(this);
        btn_transferhistory.setOnClickListener(this);

        sp = rootView.findViewById(R.id.spinner_app);
        sp.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard on any click, before checking which button was pressed.
        Utils.keyBoardHide(btn_ok, getActivity());
        if (view == btn_ok) {
            // Both inputs are trimmed, so a value made only of spaces counts as empty.
            MobileNo = et_mobileno.getText().toString().trim();
            Amount = et_amount.getText().toString().trim();
            // This must match the placeholder added first in AppnameList, so that leaving position
            // 0 selected, or having no app list at all, blocks the transfer.
            if (appname.isEmpty() || appname.equals("Select Application")) {
                Toast.makeText(getActivity(), "please select any one application", Toast.LENGTH_LONG).show();
            } else if (MobileNo.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_mobileno));
                requestFocus(et_mobileno);
            } else if (MobileNo.length() != 10) {
                Utils.ShowToast(getString(R.string.enter_mobileno10));
                requestFocus(et_mobileno);
            } else if (Amount.isEmpty()) {
                Utils.ShowToast(getString(R.string.enter_amount));
                requestFocus(et_amount);
            } else {
                Utils.keyBoardHide(btn_ok, getActivity());
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new EarningTransfer().execute();
                }
            }
        } else if (view == btn_transferhistory) {
            startActivity(new Intent(getActivity(), EarningTransferhistory.class));
        }
    }

    /**
     * If the view takes focus, the window's soft input mode is set so the keyboard shows for the
     * field that needs correcting.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class AppnameList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {

                // Builds an empty JSON object, "{}", as the request body and sends it through the
                // JSONStringer form of ResponsePostMethod rather than the map form used by the
                // other tasks.
                JSONStringer jsonStringer = new JSONStringer()
                        .object().endObject();

                result = Utils
                        .ResponsePostMethod(
                                Constants.GetAppName,
                                jsonStringer);

            } catch (JSONException e) {
                // On a JSON error the result stays "", so the parse in onPostExecute fails.
                e.printStackTrace();

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    // The list is rebuilt with the placeholder at index 0 on each reply; on a
                    // failed reply no adapter is set and appname stays as it was.
                    AppList = new ArrayList<String>();
                    AppList.add("Select Application");
                    JSONObject Response = new JSONObject(result);
                    // getString also returns "true" when the flag is a JSON boolean, so either
                    // form of the reply passes.
                    if (Response.getString(Constants.flag).equals("true")) {

                        JSONArray jArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObj = jArr.getJSONObject(i);
                            // getString throws on an entry without the name key, which ends the
                            // loop before the adapter is set.
                            AppList.add(jObj.getString(Constants.app_name));
                        }
                        // spinner_title_layout draws the closed spinner, and the platform's
                        // dropdown item draws the open list.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                getActivity(), R.layout.spinner_title_layout, AppList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp.setAdapter(adapter);


                    } else {
                        Utils.ShowToast(Response.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private class EarningTransfer extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            KeyParams.put(Constants.application_name, appname);
            KeyParams.put(Constants.mobile_no, MobileNo);
            KeyParams.put(Constants.balance, Amount);
            // Runs off the main thread and reads the values onClick captured just before execute,
            // so later edits to the text boxes do not change this request.
            return Utils.ResponsePostMethod(Constants.BalanceTransfer, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject Response = new JSONObject(result);
                    if (Response.getString(Constants.flag).equals("true")) {
                        // The inputs are cleared only on success; the server message is shown
                        // either way, and a warning when no readable answer came.
                        et_mobileno.setText("");
                        et_amount.setText("");
                    }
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

}
