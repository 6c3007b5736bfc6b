/*
 * Robolectric tests for the sticker editor in DetailPage and FavoriteStickers. They get a photo
 * from the gallery, the camera or the last pick, and check the sticker strip with its ad slots and
 * paging. They also place stickers, use the long-press favourite, creator and report actions,
 * search, apply frames, effects and text, save and share, and open the favourites editor. open()
 * sets the category and premium flag and feeds a red 300x200 photo through the source dialog.
 * item(), strip() and later() wait on lists and the main looper, and centre() reads the shown
 * photo's middle pixel.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Media.class)
public class DetailPageTest {
    /**
     * The sticker at position 1 of the "love" strip and the only "Rose" search hit; favourite
     * counts and the creator and report extras are checked against it.
     */
    static final String ROSE = "http://203.0.113.10/img/s_love_rose.png";
    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor on a category and picks a red 300x200 photo from the gallery. */
    static <T extends FavoriteStickers> T open(Class<T> type, String catname, int premium) throws Exception {
        // premiumuser decides which sticker adapter is used, and advar "-1" is the same start
        // state BeautifyTest gives ads.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putString("catname", catname)
                .putInt("premiumuser", premium).putString("advar", "-1").commit();
        T a = Robolectric.buildActivity(type).setup().get();
        // The source dialog the editor shows on start.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.gallery).performClick();
        // The pick is started for a result, so it is taken from the for-result queue that
        // receiveResult answers.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File f = File.createTempFile("pick", ".png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // A picked photo must close the source dialog.
        assertFalse(chooser.isShowing());
        return a;
    }

    static View item(RecyclerView rv, int pos) {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for positions not
        // laid out.
        rv.scrollToPosition(pos);
        Wait.until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static RecyclerView strip(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Strips fill after the activity starts, so this waits for an adapter holding at least one
        // item.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    static int centre(FavoriteStickers a) {
        // On a solid red or blue photo the middle pixel is that colour unless a frame or effect
        // has changed it.
        Bitmap b = ((BitmapDrawable) a.photoView.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The editor's tool row: 0 rotate, 1 lock, 2 text, 3 save, 4 share. */
    static View tool(FavoriteStickers a, int i) {
        // The tool buttons are found by position among the children of the row two levels above
        // lockpv, so the order listed above must match the layout.
        return ((ViewGroup) a.findViewById(R.id.lockpv).getParent().getParent()).getChildAt(i);
    }

    static void later() {
        // Moves the main looper's clock 600 ms ahead so tasks posted with delays up to that run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void galleryPhotoShowsAndLastReopensIt() throws Exception {
        DetailPage a = open(DetailPage.class, "love", 0);
        assertEquals(Color.RED, centre(a));
        // A second editor offers "last" in its source dialog because a photo was picked before,
        // and it reopens that red photo.
        DetailPage b = Robolectric.buildActivity(DetailPage.class).setup().get();
        View last = ShadowDialog.getLatestDialog().findViewById(R.id.last);
        assertEquals(View.VISIBLE, last.getVisibility());
        last.performClick();
        assertEquals(Color.RED, centre(b));
    }

    /** Camera: the camera app writes into the cache's images folder, which the editor makes, and the photo shows. */
    @Test
    public void cameraPhotoShows() throws Exception {
        Host.storage();
        ComponentName camera = new ComponentName("camera.example", "camera.example.Capture");
        // A camera activity with an IMAGE_CAPTURE filter in the DEFAULT category gives the capture
        // intent an activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        DetailPage a = Robolectric.buildActivity(DetailPage.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // The test plays the camera: it writes a blue PNG to the EXTRA_OUTPUT Uri, then answers
        // RESULT_OK with an empty intent, so the editor must read the photo from that Uri.
        try (OutputStream o = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(Color.BLUE, centre(a));
    }

    @Test
    public void stickersListWithAdSlotsAndPages() throws Exception {
        DetailPage a = open(DetailPage.class, "love", 0);
        RecyclerView rv = strip(a, R.id.horizontal_recycler_view);
        // A non-premium user gets CustomAdapter.
        assertTrue(rv.getAdapter() instanceof CustomAdapter);
        assertEquals(14, rv.getAdapter().getItemCount()); // 12 stickers, ads at 3 and 10
        assertTrue(((ViewGroup) item(rv, 3)).getChildAt(0) instanceof NativeContentAdView);
        assertTrue(((ViewGroup) item(rv, 10)).getChildAt(0) instanceof NativeContentAdView);
        // Reaching the last item, position 13, brings in the next page.
        item(rv, 13);
        Wait.until(() -> rv.getAdapter().getItemCount() == 16); // page 1: the last 2 stickers
        // Switching to frames and back must restore CustomAdapter.
        a.findViewById(R.id.framebut).performClick();
        a.findViewById(R.id.stickerbut).performClick();
        assertTrue(rv.getAdapter() instanceof CustomAdapter);

        // A premium user on "animals" gets CustomAdapter2 with 12 items and no ad slots.
        DetailPage p = open(DetailPage.class, "animals", 1);
        RecyclerView rp = strip(p, R.id.horizontal_recycler_view);
        assertTrue(rp.getAdapter() instanceof CustomAdapter2);
        assertEquals(12, rp.getAdapter().getItemCount());
    }

    @Test
    public void tapPlacesSticker() throws Exception {
        DetailPage a = open(DetailPage.class, "love", 0);
        item(strip(a, R.id.horizontal_recycler_view), 0).findViewById(R.id.image).performClick();
        StickerView sv = a.findViewById(R.id.sticker_view);
        Wait.until(() -> sv.getStickerCount() == 1);
    }

    @Test
    public void longPressFavouriteCreatorReport() throws Exception {
        DetailPage a = open(DetailPage.class, "love", 0);
        View sticker = item(strip(a, R.id.horizontal_recycler_view), 1).findViewById(R.id.image);
        DatabaseHandler db = new DatabaseHandler(a);
        // n runs 1 then 0: the first favourite tap adds the sticker with sticker_added, and the
        // second removes it with sticker_removed.
        for (int n = 1; n >= 0; n--) {
            sticker.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.favorite).performClick();
            assertEquals(n, db.getfavoriteCount(ROSE));
            assertEquals(a.getString(n == 1 ? R.string.sticker_added : R.string.sticker_removed), ShadowToast.getTextOfLatestToast());
        }
        sticker.performLongClick();
        // authorinfo must open VisitedProfile with the sticker's URL in "stickerurl".
        ShadowDialog.getLatestDialog().findViewById(R.id.authorinfo).performClick();
        Intent creator = shadowOf(a).getNextStartedActivity();
        assertEquals(VisitedProfile.class.getName(), creator.getComponent().getClassName());
        assertEquals(ROSE, creator.getStringExtra("stickerurl"));

        sticker.performLongClick();
        // report must open ReportSticker with the same "stickerurl" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportSticker.class.getName(), report.getComponent().getClassName());
        assertEquals(ROSE, report.getStringExtra("stickerurl"));
    }

    @Test
    public void searchFindsByNameAndEmptySaysSo() throws Exception {
        DetailPage a = open(DetailPage.class, "animals", 0);
        EditText q = a.findViewById(R.id.searchtext);
        View go = a.findViewById(R.id.searchbut);
        Dialog before = ShadowDialog.getLatestDialog();
        // A query of spaces only gives detail_search_empty straight away.
        q.setText("  ");
        go.performClick();
        assertEquals(a.getString(R.string.detail_search_empty), ShadowToast.getTextOfLatestToast());
        q.setText("zzzz");
        go.performClick();
        // A query with no match gives detail_search_none once the search returns, and opens no
        // dialog.
        Wait.until(() -> a.getString(R.string.detail_search_none).equals(ShadowToast.getTextOfLatestToast()));
        assertSame(before, ShadowDialog.getLatestDialog());

        q.setText("Rose");
        go.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != before);
        Dialog found = ShadowDialog.getLatestDialog();
        // The results dialog holds its list as the first child of its content view.
        RecyclerView list = (RecyclerView) ((ViewGroup) found.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());
        ImageView rose = item(list, 0).findViewById(R.id.image);
        Wait.until(() -> rose.getDrawable() != null);
        // Long-press in the results offers the same favourite action as the main strip.
        rose.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite).performClick();
        assertEquals(1, new DatabaseHandler(a).getfavoriteCount(ROSE));
        // Tapping a result places the sticker and closes the results dialog.
        rose.performClick();
        StickerView sv = a.findViewById(R.id.sticker_view);
        Wait.until(() -> sv.getStickerCount() == 1);
        assertFalse(found.isShowing());
    }

    @Test
    public void frameEffectAndTextApply() throws Exception {
        DetailPage a = open(DetailPage.class, "love", 0);
        a.findViewById(R.id.framebut).performClick();
        RecyclerView frames = strip(a, R.id.horizontal_recycler_viewframe);
        // Frame 1 sets frameadd and shows rangeSeekbar4; frame 0 then clears it.
        item(frames, 1).performClick();
        Wait.until(() -> a.frameadd.getDrawable() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rangeSeekbar4).getVisibility());
        item(frames, 0).performClick();
        assertNull(a.frameadd.getDrawable());

        a.findViewById(R.id.effectbut).performClick();
        RecyclerView effects = strip(a, R.id.horizontal_recycler_vieweffect);
        DetailPage b = open(DetailPage.class, "love", 0); // a second editor with its own effect strip
        b.findViewById(R.id.effectbut).performClick();
        strip(b, R.id.horizontal_recycler_vieweffect);
        item(effects, 8).performClick(); // Nostalgic: no colour, in the editor whose strip was tapped
        later();
        int c = centre(a);
        // Equal channels and not black: the red photo has turned into a grey.
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && c != Color.BLACK);
        item(effects, 0).performClick(); // none: the photo again
        later();
        assertEquals(Color.RED, centre(a));

        // Tool 2 is text.
        tool(a, 2).performClick();
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.textstickeredit);
        text.setText("Hi");
        // Choice 1 in custtxtrecycler is applied before confirming.
        item((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.custtxtrecycler), 1).performClick();
        ViewGroup sheet = (ViewGroup) text.getParent();
        // The confirm control is the last child of the text field's parent.
        sheet.getChildAt(sheet.getChildCount() - 1).performClick();
        StickerView sv = a.findViewById(R.id.sticker_view);
        // The placed text sticker holds "Hi" followed by a newline.
        assertEquals("Hi\n", ((TextStickerottipo) sv.getCurrentSticker()).getText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveWritesPngAndShareOffersIt() throws Exception {
        Host.storage();
        DetailPage a = open(DetailPage.class, "love", 0);
        File blocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ottipo");
        assertTrue(blocked.createNewFile()); // a file where the folder goes: the picture cannot be written
        tool(a, 3).performClick();
        later();
        // The blocked save must report something_wrong.
        assertEquals(a.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        // With the blocking file gone, the second save can make the folder.
        assertTrue(blocked.delete());
        tool(a, 3).performClick();
        later();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ottipo").listFiles();
        // Exactly one file, so the failed attempt wrote nothing.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("ottipo.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved PNG is as wide as sticker_view, so it is the editor board.
        assertEquals(a.findViewById(R.id.sticker_view).getWidth(), png.getWidth());
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));

        tool(a, 4).performClick();
        later();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quarelor.stickerart.provider", stream.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            // The shared stream decodes to a picture with red at (160, 160).
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(160, 160));
        }
    }

    @Test
    public void favouritesEditorOpensWithSamePhoto() throws Exception {
        DetailPage a = open(DetailPage.class, "love", 0);
        View fav = a.findViewById(R.id.favoritebut);
        fav.performClick(); // no favourites: the chooser is kept
        assertEquals(FavoriteStickers.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Read with a default of 0 here, so the check also passes if the key is absent.
        assertEquals(0, app.getSharedPreferences("pref", 0).getInt("shareimg", 0));

        new DatabaseHandler(a).addfavorite(ROSE);
        fav.performClick();
        // FavoriteStickers is built from the intent DetailPage started, so it gets the same
        // extras.
        FavoriteStickers f = Robolectric.buildActivity(FavoriteStickers.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(Color.RED, centre(f));
        // One stored favourite gives a one-item strip.
        assertEquals(1, strip(f, R.id.horizontal_recycler_view).getAdapter().getItemCount());
        // With a default of 1, only a stored 0 passes, so by now shareimg has been written as 0.
        assertEquals(0, app.getSharedPreferences("pref", 0).getInt("shareimg", 1));
    }
}
