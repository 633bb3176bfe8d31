/*
 * One page of the full-size pager: an image view filling the page, showing the mipmap resource
 * found by name when the view is created.
 */
package com.callevex.piaon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the full-size pager: the mipmap image of the given name.
 */
public class MyFragment extends Fragment {

    private String imagename;

    public MyFragment(String imagename) {
        this.imagename = imagename;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView ivImage = new ImageView(getActivity());
        // FIT_CENTER scales the image to fit inside the page while keeping its aspect ratio.
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getIdentifier gives 0 when no mipmap has that name.
        ivImage.setImageResource(getResources().getIdentifier(imagename, "mipmap", getActivity().getPackageName()));
        return ivImage;
    }
}
