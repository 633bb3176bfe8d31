/*
 * Binds a list of member JSON objects, one row_group cell per object. Each member's server date is
 * converted into a readable day. The adapter holds the caller's list itself rather than a copy,
 * and reads rows from it by position.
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
 * The members who joined under the user: name, mobile number and joining date per cell.
 */
public class GroupAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<JSONObject> JsonObjList;

    public GroupAdapter(Activity context, ArrayList<JSONObject> myList) {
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
        // Recycled cells are reused as they are, so every field below is overwritten on each bind.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.row_group, parent, false);
        }
        JSONObject jRowData = JsonObjList.get(position);
        TextView tvDate = convertView.findViewById(R.id.tvDate);
        try {
            ((TextView) convertView.findViewById(R.id.tvName)).setText(jRowData.optString(Constants.name));
            ((TextView) convertView.findViewById(R.id.tvMobileNo)).setText(jRowData.optString(Constants.mobile_no));
            // The server sends dates as "/Date(1700000000000)/". Stripping the wrapper leaves
            // "1700000000000", which is parsed as epoch milliseconds and formatted day-month-year.
            // getString throws when the date key is missing, while the optString calls above fall
            // back to "".
            tvDate.setText(Utils.getMilliSecondsToDate(jRowData.getString(Constants.date).replace("/Date(", "").replace(")/", ""), "dd-MMM-yyyy"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Blanks the date so a recycled cell does not keep an earlier member's date. The name
            // and number, set first, stay filled.
            tvDate.setText("");
        }
        return convertView;
    }
}
