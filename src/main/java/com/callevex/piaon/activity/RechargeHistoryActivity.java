/*
 * Hosts PaytmTransactionFragment as the whole screen, in the window's content view.
 */
package com.callevex.piaon.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.callevex.piaon.fragment.PaytmTransactionFragment;

/**
 * The user's recharges and withdrawals, opened from the recharge screen.
 */
public class RechargeHistoryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager, so the fragment
        // is added only on first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PaytmTransactionFragment()).commit();
        }
    }
}
