/*
 * Shows a task screen with six image buttons and a bonus button. Each image button opens
 * `TaskAssignActivity` with a `task` extra from "1" to "6", so the task chosen depends only on
 * which button was tapped. The bonus button, when the network is available, runs `GetBonus`, which
 * shows the progress dialog and posts the user id to the `Android/AddBonus` path. It then reports
 * the server's message in an alert titled "Bonus". Like the other fragments, it sets
 * `Utils.checkFullscreen` on resume and clears it on destroy.
 */
package com.callevex.piaon.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.callevex.piaon.R;
import com.callevex.piaon.activity.TaskAssignActivity;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayTaskFragment extends Fragment implements View.OnClickListener {

    /**
     * Six task buttons, matched by identity in `onClick` to the task numbers 1 to 6, in order.
     */
    private ImageView ibtnA, ibtnB, ibtnC, ibtnD, ibtnE, ibtnF;
    private Button btnBonusBtn;

    public TodayTaskFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_task, container, false);
        findViews(view);
        return view;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void findViews(View view) {

        ibtnA = view.findViewById(R.id.ibtnA);
        ibtnB = view.findViewById(R.id.ibtnB);
        ibtnC = view.findViewById(R.id.ibtnC);
        ibtnD = view.findViewById(R.id.ibtnD);
        ibtnE = view.findViewById(R.id.ibtnE);
        ibtnF = view.findViewById(R.id.ibtnF);
        btnBonusBtn = view.findViewById(R.id.btnBonusBtn);

        ibtnA.setOnClickListener(this);
        ibtnB.setOnClickListener(this);
        ibtnC.setOnClickListener(this);
        ibtnD.setOnClickListener(this);
        ibtnE.setOnClickListener(this);
        ibtnF.setOnClickListener(this);
        // The bonus button shares the same click handler as the six task buttons.
        btnBonusBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Compares references, so only these exact view instances bound in `findViews` trigger
        // navigation.
        if (view == ibtnA) {
            RedirectIntent("1");
        } else if (view == ibtnB) {
            RedirectIntent("2");
        } else if (view == ibtnC) {
            RedirectIntent("3");
        } else if (view == ibtnD) {
            RedirectIntent("4");
        } else if (view == ibtnE) {
            RedirectIntent("5");
        } else if (view == ibtnF) {
            RedirectIntent("6");
        } else if (view == btnBonusBtn) {
            // Without a network no request is made; the `true` argument is passed through to
            // `Utils.isNetworkAvailable`.
            if (Utils.isNetworkAvailable(getActivity(), true)) {
                new GetBonus().execute();
            }
        }
    }


    private void RedirectIntent(String number) {
        Intent i = new Intent(getActivity(), TaskAssignActivity.class);
        // `FLAG_ACTIVITY_CLEAR_TOP` brings an existing `TaskAssignActivity` forward instead of
        // stacking a second one, removing any activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The task number is passed as a string, e.g. "3" for the third button, under the `task`
        // key.
        i.putExtra("task", number);
        startActivity(i);
    }


    private class GetBonus extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());

            // The path is written inline; only the user id from `Preferences` is sent.
            return Utils.ResponsePostMethod("Android/AddBonus", KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject Response = new JSONObject(result);
                    // `getBoolean` accepts a JSON boolean or the strings "true"/"false". Any other
                    // value throws, and no dialog is shown.
                    if (Response.getBoolean(Constants.flag)) {
                        // Both outcomes show the same "Bonus" alert with the server's message, so
                        // the user always sees the server's wording.
                        Utils.OkAlertDialog(getActivity(), "Bonus", Response.getString(Constants.message));
                    } else {
                        Utils.OkAlertDialog(getActivity(), "Bonus", Response.getString(Constants.message));

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the user gets no feedback beyond
                    // the dialog closing.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
