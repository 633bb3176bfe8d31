/*
 * Checks that the home grid binds one cell per name in R.array.imagename and that each cell shows
 * the mipmap named after it. It also checks that tapping a cell opens the full-size pager on that
 * same image.
 */
package com.callevex.piaon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.callevex.piaon.activity.FullImageActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void gridShowsTheImagesAndATapPagesThroughThemFullSize() throws Exception {
        String[] names = activity.getResources().getStringArray(R.array.imagename);
        GridView grid = activity.findViewById(R.id.gvhome);
        assertEquals(names.length, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals(names[2], text(cell, R.id.tvHome));
        assertEquals(mipmap(names[2]), shown((ImageView) cell.findViewById(R.id.ivHome)));

        // The click starts FullImageActivity with position 2, which next then builds from the
        // recorded intent.
        cell.performClick();
        FullImageActivity full = next(FullImageActivity.class);
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(names.length, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The page fragment is looked up by the tag the pager adapter registers for position 2.
        View page = full.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        assertEquals(mipmap(names[2]), shown((ImageView) page));
    }

    private int mipmap(String name) {
        return activity.getResources().getIdentifier(name, "mipmap", activity.getPackageName());
    }

    private static int shown(ImageView image) {
        // Robolectric's drawable shadow records the resource id the image was loaded from, which
        // is compared against the name's mipmap id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
