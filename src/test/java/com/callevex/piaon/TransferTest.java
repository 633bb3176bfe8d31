package com.callevex.piaon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.callevex.piaon.activity.EarningTransferhistory;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Preferences;
import com.callevex.piaon.utils.Utils;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Earning transfer, its history, and the balance that it moves. */
public class TransferTest extends AppTest {

    private Spinner apps;
    private EditText mobile, amount;

    private void openTransfer() throws Exception {
        open(R.id.menu_transfer);
        apps = activity.findViewById(R.id.spinner_app);
        mobile = activity.findViewById(R.id.et_mobileno);
        amount = activity.findViewById(R.id.et_amount);
        waitFor(() -> count(apps.getAdapter()) == 4);
    }

    private String clickOk() {
        activity.findViewById(R.id.btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void transfer(String app, String mobileNo, String balance) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.user_unique_id, "U1001");
        params.put(Constants.application_name, app);
        params.put(Constants.mobile_no, mobileNo);
        params.put(Constants.balance, balance);
        Utils.ResponsePostMethod(Constants.BalanceTransfer, params);
    }

    @Test
    public void checksRunInOrderAndSendNothing() throws Exception {
        openTransfer();
        assertEquals("Select Application", apps.getSelectedItem());
        assertEquals("please select any one application", clickOk());
        apps.setSelection(1);
        idle();
        assertEquals(activity.getString(R.string.enter_mobileno), clickOk());
        mobile.setText("12345");
        assertEquals(activity.getString(R.string.enter_mobileno10), clickOk());
        mobile.setText("9123456780");
        assertEquals(activity.getString(R.string.enter_amount), clickOk());
        idle();
        assertTrue(server.entries.stream().noneMatch(entry -> entry.kind.equals("transfer")));
    }

    @Test
    public void transferIsPostedAndCleared() throws Exception {
        openTransfer();
        apps.setSelection(2);
        mobile.setText("9123456780");
        amount.setText("50");
        idle();
        clickOk();
        waitFor(() -> "Transfer successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", mobile.getText().toString());
        assertEquals("", amount.getText().toString());
        assertEquals("Money Plant", server.entries.get(server.entries.size() - 1).to);
    }

    @Test
    public void withNoServerAnswerNoAppIsChosenAndATransferWarns() throws Exception {
        openTransfer();
        apps.setSelection(1);
        mobile.setText("9123456780");
        amount.setText("50");
        idle();
        server.stop();
        clickOk();
        waitFor(() -> activity.getString(R.string.no_response).equals(ShadowToast.getTextOfLatestToast()));

        open(R.id.menu_home);
        open(R.id.menu_transfer);
        ((EditText) activity.findViewById(R.id.et_mobileno)).setText("9123456780");
        ((EditText) activity.findViewById(R.id.et_amount)).setText("50");
        assertEquals("please select any one application", clickOk());
    }

    @Test
    public void historyListsTheTransfers() throws Exception {
        transfer("Cash Tree", "9123456780", "50");
        openTransfer();
        activity.findViewById(R.id.btn_transferhistory).performClick();
        ListView list = next(EarningTransferhistory.class).findViewById(R.id.lvreceiveHistory);
        waitFor(() -> count(list.getAdapter()) == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cash Tree", text(row, R.id.tvNetwork));
        assertEquals("50", text(row, R.id.tvAmount));
        assertEquals("9123456780", text(row, R.id.tvMobileNo));
    }

    private String balance(int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static int maxAdClick() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE)
                .getInt(Constants.max_click, 0);
    }

    @Test
    public void balanceIsShownAndRefreshedAfterATransfer() throws Exception {
        open(R.id.menu_balance);
        waitFor(() -> balance(R.id.tvTotalEarning).equals("420"));
        assertEquals("0", balance(R.id.tvEarningtransfer));
        assertEquals("100", balance(R.id.tvPaytm));
        assertEquals(10, maxAdClick());

        transfer("Task Buddy", "9988776655", "70");
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.main_swipe));
        waitFor(() -> balance(R.id.tvTotalEarning).equals("350"));
        assertEquals("70", balance(R.id.tvEarningtransfer));
    }

    @Test
    public void balanceKeepsTheBlockStatusAndShowsTheServerMessageOnFailure() throws Exception {
        signIn("U1003");
        open(R.id.menu_balance);
        waitFor(() -> balance(R.id.tvTotalEarning).equals("80"));
        assertTrue(Utils.blockUser);
        assertEquals(5, maxAdClick());

        signIn("U9999");
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.main_swipe));
        waitFor(() -> "Invalid user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("80", balance(R.id.tvTotalEarning));
        assertTrue(Utils.blockUser);
    }
}
