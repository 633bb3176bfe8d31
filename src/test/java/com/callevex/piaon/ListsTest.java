/*
 * Exercises the list screens against the backend's seeded data. It covers the group grid and
 * notification list after their requests complete, and a refresh that picks up a notification
 * added on the server during the test. It also covers copying a referral code to the clipboard,
 * and the status and date text of history rows built locally. Each wait polls the adapter count,
 * because rows appear only after the background request returns.
 */
package com.callevex.piaon;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.callevex.piaon.adapter.WalletHistoryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

/** Group, notifications, more apps, and the history rows. */
public class ListsTest extends AppTest {

    @Test
    public void groupShowsTheMembersWhoJoinedUnderTheUser() throws Exception {
        open(R.id.menu_group);
        GridView grid = activity.findViewById(R.id.gvGroup);
        // Two members are seeded for the signed-in user, and the second row is the one checked.
        waitFor(() -> count(grid.getAdapter()) == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Amit Verma", text(cell, R.id.tvName));
        assertEquals("9988776655", text(cell, R.id.tvMobileNo));
    }

    @Test
    public void notificationsAreListedAndRefreshed() throws Exception {
        open(R.id.menu_notification);
        ListView list = activity.findViewById(R.id.lvNotification);
        waitFor(() -> count(list.getAdapter()) == 2);
        assertEquals("A bonus can be claimed once a day.", text(list.getAdapter().getView(1, null, list), R.id.tvMessage));

        // Adds a notification on the server side so the refresh has something new to fetch.
        server.notifications.put("New task added.", System.currentTimeMillis());
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        pullToRefresh(swipe);
        // Waits for both the third row and the spinner stopping, so the refresh handler has fully
        // finished.
        waitFor(() -> count(list.getAdapter()) == 3 && !swipe.isRefreshing());
        assertEquals("New task added.", text(list.getAdapter().getView(2, null, list), R.id.tvMessage));
    }

    @Test
    public void moreAppsCopyTheReferralCode() throws Exception {
        open(R.id.menu_more_apps);
        ListView list = activity.findViewById(R.id.lvMoreApp);
        waitFor(() -> count(list.getAdapter()) == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Money Plant", text(row, R.id.tvAppName));
        assertEquals("RAVI1001", text(row, R.id.tvRefferCode));

        row.findViewById(R.id.ibtnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RAVI1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyRowsShowTheStatusAndTheDate() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Pinned to UTC because the date text depends on the default time zone through
        // Utils.getMilliSecondsToDate. The zone saved above is put back in finally so later tests
        // are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            ArrayList<JSONObject> rows = new ArrayList<>();
            for (String status : Arrays.asList("Success", "Pending", "Fail")) {
                // Every row carries the same wrapped timestamp and differs only in status, one row
                // per known status.
                rows.add(new JSONObject().put("wallet_name", "Jio").put("amount", "10").put("mobile_no", "9876543210")
                        .put("date", "/Date(1700000000000)/").put("status", status));
            }
            ListView list = new ListView(activity);
            WalletHistoryAdapter adapter = new WalletHistoryAdapter(activity, rows);
            // Each row is expected to show the string resource matching its status.
            int[] statuses = {R.string.Success, R.string.Pending, R.string.Fail};
            for (int i = 0; i < statuses.length; i++) {
                View row = adapter.getView(i, null, list);
                assertEquals(activity.getString(statuses[i]), text(row, R.id.tvStatus));
                // 1700000000000 milliseconds falls on the asserted day in UTC.
                assertEquals("14-Nov-2023", text(row, R.id.tvDate));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
