/*
 * Hosts ReceiveHistoryFragment as the whole screen, placed straight into the window's content
 * view.
 */
package com.callevex.piaon.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.callevex.piaon.fragment.ReceiveHistoryFragment;

/**
 * The user's earning transfers, opened from the earning transfer screen.
 */
public class EarningTransferhistory extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReceiveHistoryFragment()).commit();
        }
    }
}
