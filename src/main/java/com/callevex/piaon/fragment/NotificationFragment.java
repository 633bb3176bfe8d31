/*
 * Fetches the notification list from the server and shows it in a list with pull-to-refresh.
 * `onCreate` starts a `NotificationOperation` before any view exists, and each swipe starts
 * another one. The background step posts to `Constants.userNotification`. `onPostExecute` then
 * stops the refresh spinner, dismisses the shared progress dialog, and either binds a new
 * `NotificationAdapter` or shows the server's message. `mSwipeRefreshLayout` decides which loading
 * indicator is used, depending on whether the view has been created yet.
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
import android.widget.Toast;

import com.callevex.piaon.R;
import com.callevex.piaon.adapter.NotificationAdapter;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class NotificationFragment extends Fragment {

    private ListView lvNotification;
    /**
     * Rebuilt from scratch on every successful response, so old rows never pile up across
     * refreshes.
     */
    private ArrayList<JSONObject> notificationList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public NotificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        findViews(view);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before `onCreateView`, so this first fetch is started while the view fields are
        // still null.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new NotificationOperation().execute();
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
        // Starts empty, so the list has no adapter until the first response arrives.
        notificationList = new ArrayList<>();
        lvNotification = view.findViewById(R.id.lvNotification);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    // A new task per swipe, because an `AsyncTask` instance can only be executed
                    // once.
                    new NotificationOperation().execute();
                }
            }
        });
    }

    private class NotificationOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // `onPreExecute` runs synchronously inside `execute()`. For the fetch from `onCreate`
            // the swipe layout is not yet bound, so the modal dialog is shown; for a swipe it is
            // bound and its own spinner is used instead.
            if (mSwipeRefreshLayout == null) {
                Utils.pdialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            // The request carries no user id, unlike the wallet and receive history fetches.
            KeyParams.put("", "");
            return Utils.ResponsePostMethod(Constants.userNotification, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Only true when a swipe started this task; the initial load leaves it false and
                // skips this.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Utils.pdialog_dismiss();
                try {
                    notificationList = new ArrayList<>();
                    JSONObject Response = new JSONObject(result);
                    // The flag is compared as text, so a JSON boolean `true` also matches, because
                    // `getString` turns it into `"true"`.
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray jNotiArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < jNotiArr.length(); i++) {
                            notificationList.add(jNotiArr.getJSONObject(i));
                        }
                        NotificationAdapter adapter = new NotificationAdapter(getActivity(), notificationList);
                        lvNotification.setAdapter(adapter);

                    } else {
                        // On a false flag the existing list and adapter are left as they were;
                        // only the server message is shown.
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Unparseable or incomplete responses are only logged, so the user sees no
                    // list change and no message.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
