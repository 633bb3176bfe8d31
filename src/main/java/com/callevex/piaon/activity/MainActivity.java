/*
 * Entry activity. It stores the application context in Utils for the shared helpers and
 * Preferences, then keeps exactly one fragment in the window's content view. Every menu choice
 * builds a fresh fragment and replaces whatever is shown, so each switch starts that screen anew
 * rather than resuming an earlier instance.
 */
package com.callevex.piaon.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.callevex.piaon.R;
import com.callevex.piaon.fragment.BalanceFragment;
import com.callevex.piaon.fragment.EarningTransferFragment;
import com.callevex.piaon.fragment.GroupFragment;
import com.callevex.piaon.fragment.HomeFragment;
import com.callevex.piaon.fragment.MoreAppFragment;
import com.callevex.piaon.fragment.NotificationFragment;
import com.callevex.piaon.fragment.RechargeFragment;
import com.callevex.piaon.fragment.TodayTaskFragment;
import com.callevex.piaon.utils.Utils;

/**
 * The start: shows Home, and each item of the options menu replaces the shown screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every create, before any fragment is shown, because Preferences and
        // Utils.post read it. It holds the application context, not the activity, so it stays
        // valid after this activity is destroyed.
        Utils.context = getApplicationContext();
        // Skipped on recreation because the fragment manager restores the fragment that was
        // showing.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                show(new HomeFragment());
                // Returning true marks the item as handled. Ids not listed here fall through to
                // the default handling below.
                return true;
            case R.id.menu_balance:
                show(new BalanceFragment());
                return true;
            case R.id.menu_task:
                show(new TodayTaskFragment());
                return true;
            case R.id.menu_recharge:
                show(new RechargeFragment());
                return true;
            case R.id.menu_transfer:
                show(new EarningTransferFragment());
                return true;
            case R.id.menu_group:
                show(new GroupFragment());
                return true;
            case R.id.menu_notification:
                show(new NotificationFragment());
                return true;
            case R.id.menu_more_apps:
                show(new MoreAppFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * replace removes the current fragment from the content view. Nothing goes on the back stack,
     * so Back leaves the activity instead of returning to the previous screen. The commit is
     * carried out later on the main looper.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
