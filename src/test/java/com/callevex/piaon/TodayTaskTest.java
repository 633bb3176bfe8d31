package com.callevex.piaon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.piaon.activity.TaskAssignActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TodayTaskTest extends AppTest {

    @Test
    public void eachTileOpensItsTask() {
        open(R.id.menu_task);
        int[] tiles = {R.id.ibtnA, R.id.ibtnB, R.id.ibtnC, R.id.ibtnD, R.id.ibtnE, R.id.ibtnF};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            TaskAssignActivity task = next(TaskAssignActivity.class);
            ViewGroup content = task.findViewById(android.R.id.content);
            assertEquals("Task " + (i + 1), ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void bonusIsGrantedOnceADay() throws Exception {
        open(R.id.menu_task);
        activity.findViewById(R.id.btnBonusBtn).performClick();
        AlertDialog granted = bonusDialog(null);
        assertEquals("Bonus of 5 added to your earning.", shadowOf(granted).getMessage());

        granted.dismiss();
        activity.findViewById(R.id.btnBonusBtn).performClick();
        assertEquals("Today's bonus is already claimed. Come back tomorrow.", shadowOf(bonusDialog(granted)).getMessage());
    }

    private static AlertDialog bonusDialog(AlertDialog previous) throws Exception {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != previous && !(dialog instanceof ProgressDialog);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bonus", shadowOf(dialog).getTitle());
        return dialog;
    }
}
