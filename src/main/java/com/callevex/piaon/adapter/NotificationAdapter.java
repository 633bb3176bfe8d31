/*
 * Binds notification JSON objects to row_notification rows, showing each message with its server
 * timestamp as a date and a 12-hour time.
 */
package com.callevex.piaon.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevex.piaon.R;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notifications: message and date per row.
 */
public class NotificationAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<JSONObject> JsonObjList;

    public NotificationAdapter(Activity context, ArrayList<JSONObject> myList) {
        this.context = context;
        this.JsonObjList = myList;
    }

    @Override
    public int getCount() {
        return JsonObjList.size();
    }

    @Override
    public Object getItem(int position) {
        return JsonObjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.row_notification, parent, false);
        }
        // Each row is read by position from the caller's list, which is held rather than copied.
        JSONObject jRowData = JsonObjList.get(position);
        TextView tvDate = convertView.findViewById(R.id.tvDate);
        try {
            ((TextView) convertView.findViewById(R.id.tvMessage)).setText(jRowData.optString(Constants.message));
            // "/Date(1700000000000)/" is cut down to "1700000000000", parsed as epoch milliseconds
            // and formatted in the default time zone with hh and an AM/PM marker. A missing date
            // key throws here.
            tvDate.setText(Utils.getMilliSecondsToDate(jRowData.getString(Constants.date).replace("/Date(", "").replace(")/", ""), "dd-MMM-yyyy hh:mm a"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Cleared so a recycled row does not show another notification's date. The message set
            // above remains.
            tvDate.setText("");
        }
        return convertView;
    }
}
