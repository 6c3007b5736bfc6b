// Stand-in written for this project for AdMob's MobileAds: there is no ad service here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialize " + appId + ": no ad service here");
    }
}
