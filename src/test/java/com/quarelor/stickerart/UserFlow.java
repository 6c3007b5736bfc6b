package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the wall and profile tests: start a screen, pick a photo, read a row, ask the server. */
final class UserFlow {
    static final String SHOP = "http://203.0.113.10";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the gallery request the activity started with a PNG file (Robolectric reads any as 100x100). */
    static void pick(Activity a) throws Exception {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = File.createTempFile("pick", ".png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The row shown at pos, scrolled into view. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        Wait.until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Scrolls to the end while every fetch fails (the proxy points at a closed port): the next page stays
     * out, and the next scroll asks for it again. Returns how many items were shown before it.
     */
    static int failedPageIsAskedAgain(RecyclerView list, Supplier<AsyncTask<?, ?, ?>> task, BooleanSupplier loading) throws Exception {
        Wait.until(() -> !loading.getAsBoolean());
        int shown = list.getAdapter().getItemCount();
        AsyncTask<?, ?, ?> before = task.get();
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            row(list, shown - 1);
            Wait.until(() -> task.get() != before && task.get().getStatus() == AsyncTask.Status.FINISHED);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(shown, list.getAdapter().getItemCount());
        row(list, 0);
        row(list, shown - 1);
        Wait.until(() -> list.getAdapter().getItemCount() > shown);
        return shown;
    }

    static JSONArray data(String path) throws Exception {
        try (InputStream in = new URL(SHOP + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data");
        }
    }
}
