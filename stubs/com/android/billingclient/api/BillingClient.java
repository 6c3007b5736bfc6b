// Stand-in written for this project for Play Billing's BillingClient. The store is not reachable
// here: setup answers OK, there are no purchases, and a purchase flow answers SERVICE_UNAVAILABLE.
// Nothing in it reports paid; only test code may build a Purchase and call a listener itself.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class BillingClient {
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>());
    }

    @BillingResponse
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.w("BillingClient", "store not reachable: " + params.getSku());
        if (listener != null) {
            listener.onPurchasesUpdated(BillingResponse.SERVICE_UNAVAILABLE, null);
        }
        return BillingResponse.SERVICE_UNAVAILABLE;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
