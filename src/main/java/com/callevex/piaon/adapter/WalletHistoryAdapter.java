/*
 * Backs a list of wallet transactions held as JSON objects, one row each, showing the wallet name,
 * amount, mobile number, a formatted date and a status. getView reuses a view holder kept in the
 * row's tag and binds every field on each call, so a recycled row shows only the current item's
 * data. The three known status values are mapped to string resources.
 */
package com.callevex.piaon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.piaon.R;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Replaced by the caller's list in the constructor; getCount and getView read that list
     * directly, so changes the caller makes appear after notifyDataSetChanged.
     */
    private ArrayList<JSONObject> JsonObjList = new ArrayList<>();
    private LayoutInflater inflater;

    public WalletHistoryAdapter(Activity context, ArrayList<JSONObject> myList) {
        this.JsonObjList = myList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its holder is then stored
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_wallet_history, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        JSONObject jRowData = JsonObjList.get(position);
        // A missing text key shows as blank; a missing date blanks the date and status, so no
        // field keeps what a recycled view last showed.
        try {
            holder.tvNetwork.setText(jRowData.optString(Constants.wallet_name));
            holder.tvAmount.setText(jRowData.optString(Constants.amount));
            holder.tvMobileNo.setText(jRowData.optString(Constants.mobile_no));
            // A date such as "/Date(123)/" loses its wrapper and leaves "123", which goes as a
            // string to Utils.getMilliSecondsToDate with the pattern dd-MMM-yyyy. Unlike
            // optString, getString throws when the key is absent, and that sends control to the
            // catch.
            holder.tvDate.setText(Utils.getMilliSecondsToDate(jRowData.getString(Constants.date).replace("/Date(", "").replace(")/", ""), "dd-MMM-yyyy"));
            // optString gives an empty string for a missing status, which falls through to the
            // last branch and shows blank.
            String status = jRowData.optString(Constants.status);
            // Status is matched exactly and case-sensitively; any other value is shown as sent.
            if (status.equals("Success")) {
                holder.tvStatus.setText(context.getString(R.string.Success));
            } else if (status.equals("Pending")) {
                holder.tvStatus.setText(context.getString(R.string.Pending));
            } else if (status.equals("Fail")) {
                holder.tvStatus.setText(context.getString(R.string.Fail));
            } else {
                holder.tvStatus.setText(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tvDate.setText("");
            holder.tvStatus.setText("");
        }
        return convertView;
    }

    /**
     * Looks up the five text views once per inflated row and applies Utils.setFontStyles1 to the
     * row's main layout.
     */
    private class MyViewHolder {
        private LinearLayout llytMain;
        private TextView tvNetwork, tvMobileNo, tvAmount, tvDate, tvStatus;

        public MyViewHolder(View item) {
            llytMain = item.findViewById(R.id.llytMain);
            tvNetwork = item.findViewById(R.id.tvNetwork);
            tvMobileNo = item.findViewById(R.id.tvMobileNo);
            tvAmount = item.findViewById(R.id.tvAmount);
            tvDate = item.findViewById(R.id.tvDate);
            tvStatus = item.findViewById(R.id.tvStatus);
            Utils.setFontStyles1(llytMain);
        }
    }
}
