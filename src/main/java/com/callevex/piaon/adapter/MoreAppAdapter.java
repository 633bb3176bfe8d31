/*
 * Fills a list with one row per app, taken from string maps: the app's name, its referral code, an
 * icon found by that name, and a copy button that puts the code on the system clipboard and shows
 * a toast. The constructor keeps the caller's list and takes the clipboard service and an inflater
 * from the activity. getView binds each row through a holder stored in the view's tag.
 */
package com.callevex.piaon.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevex.piaon.R;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<HashMap<String, String>> hashList = new ArrayList<>();
    private LayoutInflater inflater;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    public MoreAppAdapter(Activity context, ArrayList<HashMap<String, String>> myList) {
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.hashList = myList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return hashList.size();
    }

    @Override
    public Object getItem(int position) {
        return hashList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A recycled row brings its holder in the tag, so findViewById runs only once per inflated
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_more_app, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final HashMap<String, String> hashData = hashList.get(position);
        try {
            holder.tvAppName.setText(hashData.get(Constants.name));
            holder.tvRefferCode.setText(hashData.get(Constants.refrell_code));
            // App icon is looked up in mipmap by the app name without spaces, in lower case
            int id = context.getResources().getIdentifier(hashData.get(Constants.name).replace(" ", "").toLowerCase(), "mipmap", context.getPackageName());
            // getIdentifier returns 0 when no mipmap has that name; for example, "My App" is
            // looked up as "myapp".
            holder.ivAppName.setImageResource(id);
            // The listener is set again on each bind, so a recycled row copies the code of the row
            // it now shows.
            holder.ibtnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the code from the list at click time, at the position this bind
                    // captured; myClip only ever holds the last copy.
                    myClip = ClipData.newPlainText("text", hashList.get(position).get(Constants.refrell_code));
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(context, "Copy to Chipboard.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // A missing name makes the icon lookup throw after both texts are set, so the row is
            // returned without a new icon or copy listener.
            e.printStackTrace();
        }
        return convertView;
    }

    private class MyViewHolder {
        private LinearLayout llytMain;
        private ImageView ivAppName;
        private TextView tvAppName, tvRefferCode;
        private ImageButton ibtnCopy;

        public MyViewHolder(View rootView) {
            llytMain = rootView.findViewById(R.id.llytMain);
            ivAppName = rootView.findViewById(R.id.ivAppName);
            tvAppName = rootView.findViewById(R.id.tvAppName);
            tvRefferCode = rootView.findViewById(R.id.tvRefferCode);
            ibtnCopy = rootView.findViewById(R.id.ibtnCopy);
            Utils.setFontStyles1(llytMain);
        }
    }
}
