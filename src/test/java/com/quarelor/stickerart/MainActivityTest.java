/*
 * Checks MainActivity's home screen: the category grid with native ads mixed in, the slider and
 * middle buttons, permission-gated bottom tabs, shared images, bitmap scaling, and the handling of
 * a failed fetch and DatabaseHandler's cached answer. start builds the activity, while child and
 * next read its rows and started screens. categories and startOffline let a test feed a cached
 * answer and make the live fetch fail.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Key under which DatabaseHandler keeps the category answer; the tests count and read entries
     * by it.
     */
    static final String URL = "http://203.0.113.10/~stickeruser/stickershop/categoryhome.php";
    final Context app = RuntimeEnvironment.getApplication();

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static View child(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // Null when no view holder is bound at that position yet.
        return h == null ? null : h.itemView;
    }

    /** The next screen started, passing over the permission requests. */
    static String next(MainActivity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) ;
        return i == null ? null : i.getComponent().getClassName();
    }

    void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void gridSliderAndButtonsShowServerCategoriesAndTapOpensDetail() {
        MainActivity a = start();
        // Waits for the adapter, the first grid row and that row's image, so the loaded answer is
        // in place.
        Wait.until(() -> a.adapter != null && child(a.list, 0) != null
                && ((ImageView) child(a.list, 0).findViewById(R.id.image)).getDrawable() != null);
        assertEquals(20, a.allItems.size());
        for (int i = 0; i < 20; i++) {
            // Of the 20 grid items, exactly slots 5 and 15 are native ad views.
            assertEquals("slot " + i, i == 5 || i == 15, a.allItems.get(i) instanceof NativeContentAdView);
        }
        assertEquals("Love", ((TextView) child(a.list, 0).findViewById(R.id.textview1)).getText().toString());
        assertEquals(5, a.listtop.getAdapter().getItemCount());
        assertEquals(8, a.listmid.getAdapter().getItemCount());
        Wait.until(() -> child(a.listtop, 0) != null && ((ImageView) child(a.listtop, 0)).getDrawable() != null);
        assertEquals("Animals", ((Button) child(a.listmid, 1)).getText().toString());
        // The fetched answer is stored once under URL and contains a "funny" entry.
        assertEquals(1, new DatabaseHandler(app).getResponseCount(URL));
        assertTrue(new DatabaseHandler(app).getResponse(URL).contains("\"funny\""));

        grant();
        child(a.list, 1).performClick();
        // Tapping row 1 stores its category name in preferences before DetailPage starts.
        assertEquals("animals", app.getSharedPreferences("pref", 0).getString("catname", ""));
        assertEquals(DetailPage.class.getName(), next(a));
    }

    @Test
    public void bottomBarTabsOpenTheirScreensOnlyWithPermissions() {
        MainActivity a = start();
        a.findViewById(R.id.tab_beautify).performClick();
        // Without permissions, the tab starts nothing and only shows the allow_permission toast.
        assertNull(next(a));
        assertEquals(app.getString(R.string.allow_permission), ShadowToast.getTextOfLatestToast());
        grant();
        a.findViewById(R.id.tab_collage).performClick();
        assertEquals(CollageView.class.getName(), next(a));
        a.findViewById(R.id.tab_beautify).performClick();
        assertEquals(ImagePicker.class.getName(), next(a));
        a.findViewById(R.id.tab_profile).performClick();
        // With no email stored, the profile tab opens sign-in; once one is stored, it opens
        // UserProfile2.
        assertEquals(UserSignIn.class.getName(), next(a));
        app.getSharedPreferences("pref", 0).edit().putString("email", "t2@example.com").commit();
        a.findViewById(R.id.tab_home).performClick();
        a.findViewById(R.id.tab_profile).performClick();
        assertEquals(UserProfile2.class.getName(), next(a));
    }

    @Test
    public void sharedImageIsKeptAsCacheImage() throws Exception {
        File png = new File(app.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png))
                .setClass(app, MainActivity.class));
        // Robolectric's MediaStore hands the app a 100x100 picture for any Uri.
        assertNotNull(BitmapFactory.decodeStream(new FileInputStream(new File(app.getCacheDir(), "images/image.png"))));
        assertEquals(1, app.getSharedPreferences("pref", 0).getInt("shareimg", 0));
        assertEquals(app.getString(R.string.image_attached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scaleBitmapDownFitsTheLongerSide() {
        MainActivity a = start();
        // Each case is width, height, expected width, expected height, with a limit of 120. 100 x
        // 300 scales by 120 / 300 = 0.4 to 40 x 120, 300 x 150 becomes 120 x 60, and a square
        // becomes 120 x 120. 80 x 60 is already within the limit and stays as it is.
        int[][] cases = {{100, 300, 40, 120}, {300, 150, 120, 60}, {300, 300, 120, 120}, {80, 60, 80, 60}};
        for (int[] c : cases) {
            Bitmap b = a.scaleBitmapDown(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), 120);
            assertEquals(c[2] + "x" + c[3], b.getWidth() + "x" + b.getHeight());
        }
    }

    static String categories(int n) {
        StringBuilder s = new StringBuilder("{\"data\":[");
        // Each category gets catname cN and catlang CN with empty image urls. Every array ends in
        // an empty object, and the slider gets one real entry.
        for (int i = 0; i < n; i++) {
            s.append("{\"catname\":\"c").append(i).append("\",\"catlang\":\"C").append(i)
                    .append("\",\"imgurl\":\"\",\"simgurl\":\"\"},");
        }
        return s + "{}],\"topdata\":[{\"catname\":\"t\",\"catlang\":\"T\",\"imgurl\":\"\"},{}],\"middata\":[{}]}";
    }

    /** Runs MainActivity with its fetch failing: the proxy points at a closed port. */
    static MainActivity startOffline() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, and closing the socket at once leaves nothing listening there,
        // so connections through the proxy are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        }
        try {
            MainActivity a = start();
            // Returns only once the progress view is gone, so the failed fetch has been handled.
            Wait.until(() -> a.loadprogress.getVisibility() == View.GONE);
            return a;
        } finally {
            // Restoring the proxy port lets later fetches, such as a retry, reach the server
            // again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void failedFetchWithoutCacheOffersRetryAndExit() throws Exception {
        MainActivity a = startOffline();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.exit), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(a.adapter);
        // The positive button retries with the proxy restored, so the full 20-item answer loads
        // and is cached once.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> a.adapter != null);
        assertEquals(20, a.allItems.size());
        assertEquals(1, new DatabaseHandler(app).getResponseCount(URL));
    }

    @Test
    public void cachedAnswerIsShownAtOnceAndReplacedByTheNextFetch() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        db.addoffline(URL, categories(7));
        MainActivity a = startOffline();
        // With a cached answer present, the failed fetch shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 7 categories: the ad goes in at 5 and spans the row; the one at 15 finds no room, and the slider still fills.
        assertEquals(8, a.adapter.getItemCount());
        assertTrue(a.allItems.get(5) instanceof NativeContentAdView);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) a.list.getLayoutManager()).getSpanSizeLookup();
        // The ad row spans the count given by screen_size_finder, while category cells span 1.
        assertEquals(a.getResources().getInteger(R.integer.screen_size_finder), spans.getSpanSize(5));
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(1, a.listtop.getAdapter().getItemCount());
        // The failed fetch leaves the cached answer as it was.
        assertEquals(categories(7), db.getResponse(URL));

        MainActivity b = start();
        assertEquals(8, b.adapter.getItemCount());
        Wait.until(() -> b.loadprogress.getVisibility() == View.GONE);
        // After the fetch the list still shows 8 items, while the stored answer has been
        // overwritten by the server's, still as one entry under URL.
        assertEquals(8, b.adapter.getItemCount());
        assertEquals(1, db.getResponseCount(URL));
        assertTrue(db.getResponse(URL).contains("\"funny\""));
    }
}
