package com.callevex.piaon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.piaon.fragment.BalanceFragment;
import com.callevex.piaon.fragment.EarningTransferFragment;
import com.callevex.piaon.fragment.GroupFragment;
import com.callevex.piaon.fragment.HomeFragment;
import com.callevex.piaon.fragment.MoreAppFragment;
import com.callevex.piaon.fragment.NotificationFragment;
import com.callevex.piaon.fragment.RechargeFragment;
import com.callevex.piaon.fragment.TodayTaskFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README): the stand-in backend and the app together, signed in as the seeded user
 * named by -Dpiaon.user (U1001 by default). Opens every screen from the options menu and prints
 * what each shows.
 */
public class StartTest extends AppTest {

    @Override
    protected String userId() {
        return System.getProperty("piaon.user", "U1001");
    }

    @Test
    public void everyMenuItemShowsItsScreen() throws Exception {
        int[] items = {R.id.menu_home, R.id.menu_balance, R.id.menu_task, R.id.menu_recharge,
                R.id.menu_transfer, R.id.menu_group, R.id.menu_notification, R.id.menu_more_apps};
        Class<?>[] screens = {HomeFragment.class, BalanceFragment.class, TodayTaskFragment.class, RechargeFragment.class,
                EarningTransferFragment.class, GroupFragment.class, NotificationFragment.class, MoreAppFragment.class};
        assertEquals(HomeFragment.class, shown().getClass());
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            open(items[i]);
            assertEquals(screens[i], shown().getClass());
            waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog == null || !dialog.isShowing();
            });
            System.out.println("== " + menu.findItem(items[i]).getTitle());
            print(shown().getView());
        }
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
