/*
 * Shows a donation screen with an Up button. Tapping donate asks the application's in-app manager
 * to donate, and the text shows thanks when the returned code equals BillingClient.OK, or the
 * unavailable message otherwise.
 */
package com.welbelia.lunasolcal;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

/**
 * Donation screen: starts the in-app purchase of a donation and shows its outcome.
 */
public class DonationActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        TextView result = findViewById(R.id.donationResult);
        findViewById(R.id.donate).setOnClickListener(v -> {
            // Requires the application object to be LunaSolCalApp; the cast fails otherwise.
            int code = ((LunaSolCalApp) getApplication()).getInAppManager().donate(this);
            result.setText(code == BillingClient.OK ? R.string.donationThanks : R.string.donationUnavailable);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up simply closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
