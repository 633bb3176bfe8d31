/*
 * Builds its single view in code: one centred text view showing the task string.
 */
package com.callevex.piaon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.callevex.piaon.R;

/**
 * Shows the task that TodayTaskFragment opened it for, given in the "task" extra.
 */
public class TaskAssignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTask = new TextView(this);
        tvTask.setGravity(Gravity.CENTER);
        // The size is in scaled pixels.
        tvTask.setTextSize(32);
        // R.string.task is used as a format string, with the extra as its argument.
        tvTask.setText(getString(R.string.task, getIntent().getStringExtra("task")));
        setContentView(tvTask);
    }
}
