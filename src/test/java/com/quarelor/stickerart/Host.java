package com.quarelor.stickerart;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/** What the test host lacks beside a device: photo decoding, a device's storage layout, a loaded interstitial. */
final class Host {
    private Host() {
    }

    /** MediaStore's own decoding: Robolectric's stand-in hands back an empty 100 x 100 picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class Media {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** An interstitial that loads, recording the requests (with instrumentedPackages = "com.google.android.gms.ads"). */
    @Implements(value = InterstitialAd.class, isInAndroidSdk = false)
    public static class Ads {
        static AdRequest last;
        static int loads, shows;

        @Implementation
        protected void loadAd(AdRequest r) {
            last = r;
            loads++;
        }

        @Implementation
        protected boolean isLoaded() {
            return true;
        }

        @Implementation
        protected void show() {
            shows++;
        }
    }

    /** As on a device: Pictures lies in external storage, and FileProvider has no roots of an earlier test. */
    static void storage() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
