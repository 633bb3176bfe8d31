/*
 * Shows the home image names as full-size pages in a ViewPager, with one MyFragmentAdapter page
 * per entry of HomeFragment.imagenamehome.
 */
package com.callevex.piaon.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.callevex.piaon.R;
import com.callevex.piaon.adapter.MyFragmentAdapter;
import com.callevex.piaon.fragment.HomeFragment;

/**
 * Pages through the home images full size, starting at the "position" extra.
 */
public class FullImageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), HomeFragment.imagenamehome));
        // The extra is the grid position that Homeadapter sends. It lands on the tapped image only
        // while the grid and this pager list the same names in the same order. When the extra is
        // absent the pager opens on page 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
