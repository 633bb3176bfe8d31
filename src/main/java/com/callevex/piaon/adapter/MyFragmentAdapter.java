/*
 * Pages over an array of image names, creating one MyFragment per name at the page's position; the
 * page count is the array length.
 */
package com.callevex.piaon.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callevex.piaon.fragment.MyFragment;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    Context context;
    String[] imagename;
    int newString;

    public MyFragmentAdapter(FragmentManager supportFragmentManager, Context applicationContext, String[] imagename) {
        super(supportFragmentManager);
        context = applicationContext;
        this.imagename = imagename;
    }

    @Override
    public Fragment getItem(int position) {
        return new MyFragment(imagename[position]);
    }


    @Override
    public int getCount() {
        return imagename.length;
    }

    public void setData(String[] imagename){
        this.imagename = imagename;
    }

    /**
     * Returning POSITION_NONE for every page makes ViewPager remove and re-create its pages on
     * notifyDataSetChanged, which setData leaves to its caller.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
