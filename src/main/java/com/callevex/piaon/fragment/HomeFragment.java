/*
 * Shows a grid built from the string-array resource `R.array.imagename`. `onCreateView` inflates
 * the layout and calls `findViews`, which loads that array into the static `imagenamehome` before
 * the `Homeadapter` is built over it. Like its sibling fragments, it sets the shared
 * `Utils.checkFullscreen` flag to true on resume and back to false on destroy.
 */
package com.callevex.piaon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.callevex.piaon.R;
import com.callevex.piaon.adapter.Homeadapter;
import com.callevex.piaon.utils.Utils;

public class HomeFragment extends Fragment {

    /**
     * Static, so every instance shares one array, and each `onCreateView` reloads it from
     * resources.
     */
    public static String[] imagenamehome;
    GridView gv_home;
    Homeadapter adapter;

    public HomeFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findViews(view);

        // Must run after `findViews`, since that call is what fills `imagenamehome`; before it,
        // the adapter would get whatever array an earlier instance left, or null.
        adapter = new Homeadapter(getContext(),imagenamehome);
        gv_home.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared flag in `Utils`; it is turned on here and only cleared in `onDestroy`, not on
        // pause.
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

        gv_home = view.findViewById(R.id.gvhome);
        imagenamehome = getResources().getStringArray(R.array.imagename);

    }
}
