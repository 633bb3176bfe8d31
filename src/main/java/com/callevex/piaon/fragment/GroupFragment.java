/*
 * Shows in a grid the JSON objects the server lists for the user, one cell each. onCreate starts
 * GroupOperation, which posts the user id to the UnderJoining endpoint. When the reply's flag is
 * "true", it builds a fresh list from the data array and hands it to a new GroupAdapter. A failed
 * flag shows the server message as a long toast. Utils.checkFullscreen is set to true on resume
 * and to false on destroy, as in the other fragments.
 */
package com.callevex.piaon.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.callevex.piaon.R;
import com.callevex.piaon.adapter.GroupAdapter;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {

    private GridView gvGroup;
    private ArrayList<JSONObject> groupList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GroupOperation().execute();
        }
    }

    private void findViews(View rootView) {
        // Starts empty when the views are built; onPostExecute replaces it with a new list on each
        // reply.
        groupList = new ArrayList<>();
        gvGroup = rootView.findViewById(R.id.gvGroup);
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

    private class GroupOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.UnderJoining, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    // A new list for each reply means the adapter built below never shares its
                    // list with an earlier adapter.
                    groupList = new ArrayList<JSONObject>();
                    JSONObject Response = new JSONObject(result);
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray jArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < jArr.length(); i++) {
                            // If any element is not an object, getJSONObject throws, no adapter is
                            // set and the grid keeps what it showed before.
                            groupList.add(jArr.getJSONObject(i));
                        }
                        GroupAdapter adapter = new GroupAdapter(getActivity(), groupList);
                        gvGroup.setAdapter(adapter);
                    } else {
                        // Any flag other than the text "true" ends up here, and a missing message
                        // key throws into the catch below.
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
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
