/*
 * Feeds the home GridView from an array of image names. At bind time each cell looks up a mipmap
 * resource by its name and labels the cell with that name. A tap hands the cell's position to
 * FullImageActivity, which pages through the same names in full size.
 */
package com.callevex.piaon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.piaon.R;
import com.callevex.piaon.activity.FullImageActivity;

/**
 * Home grid: one cell per image name, showing the mipmap of that name and the name; a tap opens
 * the full-size pager at that image.
 */
public class Homeadapter extends BaseAdapter {

    private Context context;
    private String[] imagename;
    private LayoutInflater inflater;

    public Homeadapter(Context context, String[] imagename) {
        this.context = context;
        this.imagename = imagename;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imagename.length;
    }

    @Override
    public Object getItem(int position) {
        return imagename[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_home, parent, false);
        }
        ImageView ivHome = convertView.findViewById(R.id.ivHome);
        TextView tvHome = convertView.findViewById(R.id.tvHome);
        // getIdentifier resolves the name at run time and returns 0 when no mipmap of that name
        // exists, so the names must match resource names exactly.
        ivHome.setImageResource(context.getResources().getIdentifier(imagename[position], "mipmap", context.getPackageName()));
        tvHome.setText(imagename[position]);
        // A new listener is set on every bind because a recycled cell must open its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting an activity from a non-activity context needs the new-task flag, which
                // is not added here, so the context given to this adapter should be an activity.
                Intent intent = new Intent(context, FullImageActivity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
