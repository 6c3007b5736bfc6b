/*
 * Keeps one Play Billing client open for as long as the screen lives. onCreate builds it with this
 * activity as the purchase listener and starts the connection. The buy button launches the
 * subscription flow through that client, and onDestroy ends it. Each outcome returns through
 * onPurchasesUpdated, which writes the premium flag that RecyclerViewAdapter reads.
 */
package com.quarelor.stickerart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The premium screen: says what premium gives and buys the subscription. A purchase stores
 * premiumuser = 1 in prefs "pref", as Landing does when it finds one.
 */
public class GamePlayActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * The product id handed to the billing flow, which is sent with the subscription type rather
     * than as a one-time item.
     */
    static final String SKU_PREMIUM = "premium";
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        CollageView.titlebar(this, getString(R.string.purchase_menu));

        // Registering this activity as the listener is what routes purchase results to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase outcome is not this call's return value; it arrives later in
                // onPurchasesUpdated.
                mBillingClient.launchBillingFlow(GamePlayActivity.this, BillingFlowParams.newBuilder()
                        .setSku(SKU_PREMIUM).setType(BillingClient.SkuType.SUBS).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Success needs an OK code and at least one purchase. A cancel, an error, or a null or
        // empty list all give the failure toast.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null && !purchases.isEmpty()) {
            // commit writes synchronously, so RecyclerViewAdapter sees premiumuser 1 on its next
            // create or bind and uses ad_free_holder.
            getSharedPreferences("pref", 0).edit().putInt("premiumuser", 1).commit();
            Toast.makeText(this, getString(R.string.premium_done), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.premium_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service connection opened in onCreate.
        mBillingClient.endConnection();
    }
}
