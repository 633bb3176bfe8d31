/*
 * Fetches the app list for the signed-in user once per fragment creation and binds it to a
 * ListView. onCreate checks connectivity and starts MoreAppOperation. Its background step posts
 * the user id to the MoreApp endpoint. Its result step, back on the main thread, builds name and
 * referral-code maps for MoreAppAdapter. A blocking progress dialog covers the request from start
 * to result, and the shared Utils.checkFullscreen flag is raised while the fragment exists.
 */
package com.callevex.piaon.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callevex.piaon.R;
import com.callevex.piaon.adapter.MoreAppAdapter;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the other apps, each with the user's referral code to copy.
 */
public class MoreAppFragment extends Fragment {

    private ListView lvMoreApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_app, container, false);
        lvMoreApp = view.findViewById(R.id.lvMoreApp);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no network a toast is shown and nothing is requested, so the list stays empty. The
        // request is not retried later.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new MoreAppOperation().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume but cleared only in onDestroy, so the flag stays true while the
        // fragment is paused.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    private class MoreAppOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces any dialog already showing. The dialog cannot be cancelled, so the result
            // step has to dismiss it.
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            // Runs off the main thread, as Android requires for network calls. A failed connection
            // returns "" instead of throwing.
            return Utils.ResponsePostMethod(Constants.MoreApp, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before any parsing, so the dialog closes even when the response cannot
                // be read.
                Utils.pdialog_dismiss();
                try {
                    // An empty or non-JSON response throws JSONException here. The exception is
                    // only logged, so the list stays empty and no message is shown.
                    JSONObject Response = new JSONObject(result);
                    // The flag is compared as the text "true", which getString also yields for a
                    // JSON boolean true.
                    if (Response.getString(Constants.flag).equals("true")) {
                        ArrayList<HashMap<String, String>> appList = new ArrayList<>();
                        JSONArray jArr = Response.getJSONArray(Constants.data);
                        // One item missing name or refrell_code throws, and the whole list is
                        // dropped, not just that item.
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObj = jArr.getJSONObject(i);
                            HashMap<String, String> app = new HashMap<>();
                            app.put(Constants.name, jObj.getString(Constants.name));
                            app.put(Constants.refrell_code, jObj.getString(Constants.refrell_code));
                            appList.add(app);
                        }
                        // lvMoreApp is assigned in onCreateView, so the view must already exist
                        // when the result arrives.
                        lvMoreApp.setAdapter(new MoreAppAdapter(getActivity(), appList));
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
}
