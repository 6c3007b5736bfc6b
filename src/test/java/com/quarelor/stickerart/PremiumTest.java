/*
 * Checks GamePlayActivity's premium purchase and its effect on HomeActivity. A purchase answered
 * unpaid leaves premiumuser at 0 and Home's premium prompt in place. An OK purchase sets
 * premiumuser 1, after which Home shows no prompt and loads no ad.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);

    /** Buying answers unpaid: the user is told, stays without premium, and Home's premium prompt goes on. */
    @Test
    public void premiumAnswersUnpaidAndPromptsGoOn() {
        GamePlayActivity premium = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        premium.findViewById(R.id.buy).performClick();
        assertEquals(premium.getString(R.string.premium_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pref.getInt("premiumuser", 0));
        // Home's prompt after the failed purchase is still the premium one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(premium.getString(R.string.purchase_premium), ((TextView) prompt.findViewById(R.id.textbox2)).getText().toString());
    }

    /** A purchase reported OK stores premiumuser 1; Home then shows no premium prompt and requests no ad. */
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = Host.Ads.class)
    public void purchaseMakesUserPremium() throws Exception {
        // Host.Ads.loads is a static counter that is not reset here, so the test compares it with
        // its own starting value.
        int loads = Host.Ads.loads;
        GamePlayActivity premium = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        // A Purchase made from order JSON and a signature is passed straight to onPurchasesUpdated
        // with an OK response, without going through a billing flow.
        Purchase purchase = new Purchase("{\"productId\":\"premium\",\"orderId\":\"t1\",\"purchaseToken\":\"t1\"}", "t1");
        premium.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(purchase));
        assertEquals(1, pref.getInt("premiumuser", 0));
        assertEquals(premium.getString(R.string.premium_done), ShadowToast.getTextOfLatestToast());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No dialog at all follows the start of Home for a premium user.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(loads, Host.Ads.loads);
    }
}
