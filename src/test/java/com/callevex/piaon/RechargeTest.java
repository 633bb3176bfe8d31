package com.callevex.piaon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callevex.piaon.activity.RechargeHistoryActivity;
import com.callevex.piaon.utils.Constants;
import com.callevex.piaon.utils.Utils;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTest {

    private EditText mobile, amount;

    private void openRecharge(int operator, String mobileNo, String amountText) {
        open(R.id.menu_recharge);
        mobile = activity.findViewById(R.id.etMobileNo);
        amount = activity.findViewById(R.id.etAmount);
        if (operator >= 0) {
            ((LinearLayout) activity.findViewById(R.id.linear)).getChildAt(operator).performClick();
        }
        mobile.setText(mobileNo);
        amount.setText(amountText);
    }

    private String clickRecharge() {
        activity.findViewById(R.id.btnRecharge).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        openRecharge(-1, "", "");
        assertEquals(activity.getString(R.string.plzSelectNetwork), clickRecharge());

        LinearLayout operators = activity.findViewById(R.id.linear);
        assertEquals(activity.getResources().getStringArray(R.array.selectNetworksPrepaid).length, operators.getChildCount());
        operators.getChildAt(0).performClick();
        operators.getChildAt(1).performClick();
        assertEquals(0, background(operators.getChildAt(0)));
        assertEquals(activity.getResources().getColor(R.color.colorBorder), background(operators.getChildAt(1)));

        assertEquals(activity.getString(R.string.enter_mobileno), clickRecharge());
        mobile.setText("98765");
        assertEquals(activity.getString(R.string.enter_mobileno10), clickRecharge());
        mobile.setText("9876543210");
        assertEquals(activity.getString(R.string.enter_amount), clickRecharge());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rechargeIsPostedClearedAndListedInHistory() throws Exception {
        openRecharge(1, "9876543210", "30");
        clickRecharge();
        waitFor(() -> "Recharge successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", mobile.getText().toString());
        assertEquals("", amount.getText().toString());

        activity.findViewById(R.id.tv_history).performClick();
        ListView list = next(RechargeHistoryActivity.class).findViewById(R.id.lvWalletHistory);
        waitFor(() -> count(list.getAdapter()) == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jio", text(row, R.id.tvNetwork));
        assertEquals("30", text(row, R.id.tvAmount));
        assertEquals("9876543210", text(row, R.id.tvMobileNo));
        assertEquals("Success", text(row, R.id.tvStatus));
    }

    @Test
    public void rechargeBeyondTheBalanceIsRefusedAndFieldsKept() throws Exception {
        openRecharge(0, "9876543210", "5000");
        clickRecharge();
        waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000", amount.getText().toString());
    }

    @Test
    public void rechargeWithNoServerAnswerWarnsAndKeepsFields() throws Exception {
        openRecharge(0, "9876543210", "30");
        server.stop();
        clickRecharge();
        waitFor(() -> activity.getString(R.string.no_response).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30", amount.getText().toString());
    }

    @Test
    public void historyRefreshShowsNewEntriesAndKeepsTheListOnFailure() throws Exception {
        open(R.id.menu_recharge);
        activity.findViewById(R.id.tv_history).performClick();
        RechargeHistoryActivity history = next(RechargeHistoryActivity.class);
        ListView list = history.findViewById(R.id.lvWalletHistory);
        SwipeRefreshLayout swipe = history.findViewById(R.id.main_swipe);
        waitFor(() -> count(list.getAdapter()) == 1);

        HashMap<String, String> recharge = new HashMap<>();
        recharge.put(Constants.user_unique_id, "U1001");
        recharge.put(Constants.mobile_number, "9876543210");
        recharge.put(Constants.amount, "20");
        recharge.put(Constants.operator_name, "Idea");
        Utils.ResponsePostMethod(Constants.Recharge, recharge);
        pullToRefresh(swipe);
        waitFor(() -> count(list.getAdapter()) == 2 && !swipe.isRefreshing());

        signIn("U9999");
        pullToRefresh(swipe);
        waitFor(() -> "Invalid user".equals(ShadowToast.getTextOfLatestToast()) && !swipe.isRefreshing());
        assertEquals(2, count(list.getAdapter()));
    }

    private static int background(View view) {
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }
}
