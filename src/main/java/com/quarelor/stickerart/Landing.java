/*
 * Full-screen splash screen that routes the user according to the "pref" shared preferences. While
 * it is shown, it connects a BillingClient and, once setup returns OK, queries subscriptions and
 * stores a premiumuser flag of 1 or 0. With no stored "lang" it hands over to Language at once.
 * Otherwise it applies that locale and, after a three-second timer, opens IntroActivity on the
 * first launch (recording launch=1) or HomeActivity on later ones. onDestroy cancels the timer
 * only when one was scheduled.
 */
package com.quarelor.stickerart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import static android.content.ContentValues.TAG;

public class Landing extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Created only on the path where a language is already stored, so it stays null when the
     * activity hands off to Language.
     */
    private Timer splashTimer;

    /**
     * Delay in milliseconds passed to Timer.schedule: 3000L gives a three-second splash.
     */
    private static final long DELAY = 3000L;
    /**
     * Set right after scheduling so that onDestroy touches splashTimer only when it is non-null.
     */
    private boolean scheduled = false;
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why both window calls
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);


        try {
            // This activity is the purchases listener, but onPurchasesUpdated is empty. Any
            // exception from building or connecting is caught and ignored, so the routing below
            // runs either way.
            mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                    // Only an OK setup result leads to queryPurchases; every other code is just
                    // logged.
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        Log.i(TAG, "onBillingSetupFinished() response: " + billingResponseCode);
                        queryPurchases();
                    } else {
                        Log.w(TAG, "onBillingSetupFinished() error code: " + billingResponseCode);
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception ex) {

        }


        // Same "pref" file that Language writes "lang" into and that queryPurchases writes
        // "premiumuser" into.
        SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
        String lang = prf.getString("lang", "");

        // An empty string is the default, so it means no language has been chosen yet; no timer is
        // scheduled on this path.
        if (lang.equals("")) {
            startActivity(new Intent(Landing.this, Language.class));
            finish();
        } else {

            // The stored codes "pt-BR" and "zh-CN" are cut down to their language part before a
            // Locale is built, the same mapping that Language applies.
            if (lang.equals("pt-BR")) {
                lang = "pt";
            } else if (lang.equals("zh-CN")) {
                lang = "zh";
            }
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());


            // Read once and captured as final for the timer task; the default of 0 makes a first
            // run take the intro branch.
            final Integer launch = prf.getInt("launch", 0);


            splashTimer = new Timer();
            splashTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // launch is set to 1 before IntroActivity starts, so every later start goes to
                    // HomeActivity; commit writes synchronously before navigating.
                    if (launch == 0) {
                        SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
                        SharedPreferences.Editor edt = prf.edit();
                        edt.putInt("launch",1);
                        edt.commit();

                        startActivity(new Intent(Landing.this, IntroActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(Landing.this, HomeActivity.class));
                        finish();
                    }
                }
            }, DELAY);
            scheduled = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduled) {
            splashTimer.cancel();
            splashTimer.purge();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

    }

    /**
     * Called from onBillingSetupFinished. The Runnable is invoked directly with run(), so the
     * query executes on the calling thread and not on a separate one.
     */
    public void queryPurchases() {

        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {

                Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + System.currentTimeMillis() + "ms");
                // When the purchase list is null, premiumuser keeps whatever value it had;
                // otherwise a non-empty list stores 1 and an empty one stores 0.
                if (subscriptionResult.getPurchasesList() != null)
                {
                    Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode() +" res: "+subscriptionResult.getPurchasesList().size());

                    if(subscriptionResult.getPurchasesList().size() > 0)
                    {
                        SharedPreferences prf = getSharedPreferences("pref", 0);
                        SharedPreferences.Editor edt = prf.edit();
                        edt.putInt("premiumuser",1);
                        edt.commit();
                    }
                    else
                    {
                        SharedPreferences prf = getSharedPreferences("pref", 0);
                        SharedPreferences.Editor edt = prf.edit();
                        edt.putInt("premiumuser",0);
                        edt.commit();
                    }
                }

                // A non-OK code is only logged, and any flag written above stays.
                if (subscriptionResult.getResponseCode() != BillingClient.BillingResponse.OK) {
                    Log.e(TAG, "Got an error response trying to query subscription purchases");

                }
            }
        };

        queryToExecute.run();


    }
}
