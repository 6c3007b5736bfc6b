/*
 * Robolectric tests for the photo flow that starts in ImagePicker and continues in
 * SpinnerImageActivity. They cover picking and rotating a photo; blending a frame in six modes
 * with mask strength, saturation and contrast; and saving and sharing with or without a watermark.
 * They also cover the rate prompt, unreadable input, failed saves, and interstitial timing by
 * minute and consent. Every picture comes from photo(), a 400x400 PNG with two coloured halves,
 * and is checked with at() at fractional positions. settle() waits until the status view is gone
 * before reading the shown bitmap, so checks never see a picture mid-recompose.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Media.class)
public class BeautifyTest {
    /**
     * Opaque ARGB colours; GREY has 100 (0x64) in each channel, which the contrast check relies
     * on.
     */
    static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREY = 0xff646464;
    /**
     * Tests steer the activities through keys written straight into the "pref" preferences, such
     * as premiumuser, advar, applover and termsaccept.
     */
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences pref = app.getSharedPreferences("pref", 0);

    /**
     * Runs before every test: with advar at "-1" the next interstitial check shows an ad at once,
     * and Host.storage() is called before any activity starts.
     */
    @Before
    public void home() throws Exception {
        pref.edit().putString("advar", "-1").commit(); // as HomeActivity leaves it
        Host.storage();
    }

    /** A photo file: left half one colour, right half another. */
    static Uri photo(int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Columns 0 to 199 get left and 200 to 399 get right, so an x fraction below .5 reads the
        // left colour and one above .5 reads the right.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) b.setPixel(x, y, x < 200 ? left : right);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG at quality 100 is lossless, so decoded pixels equal the exact colours given,
            // which every assertEquals on a pixel depends on.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Samples at a fraction of width and height, so checks hold whatever size the picture is
     * scaled to; for example .25 on a 1080-wide bitmap reads column 270.
     */
    static int at(Bitmap b, double x, double y) {
        return b.getPixel((int) (b.getWidth() * x), (int) (b.getHeight() * y));
    }

    SpinnerImageActivity spinner(Uri photo) {
        // Starts Beautify directly with the photo's Uri as the "imageUri" string extra, the same
        // extra ImagePicker's outgoing intent carries.
        SpinnerImageActivity a = Robolectric.buildActivity(SpinnerImageActivity.class,
                new Intent(app, SpinnerImageActivity.class).putExtra("imageUri", photo.toString())).setup().get();
        settle(a);
        return a;
    }

    /** Waits until the shown picture is recomposed. */
    static Bitmap settle(Activity a) {
        // The status view going GONE is taken as the sign that composition finished; the bitmap is
        // read only after that.
        Wait.until(() -> a.findViewById(R.id.toasttxt).getVisibility() == View.GONE);
        // Assumes the image view holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    static Bitmap tap(Activity a, int id) {
        // Returns the picture recomposed after this one tap, so mode and contrast checks read
        // exactly that tap's result.
        a.findViewById(id).performClick();
        return settle(a);
    }

    @Test
    public void pickRotateCropHandsSquarePictureToBeautify() throws Exception {
        ImagePicker a = Robolectric.buildActivity(ImagePicker.class).setup().get();
        // The gallery button sits in the source dialog ImagePicker shows on start.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The started intent is a wrapper whose EXTRA_INTENT holds the ACTION_PICK request.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answers the pick as the gallery would, with the red-left, blue-right photo.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(RED, BLUE)));
        a.findViewById(R.id.imgrotate).performClick();
        a.findViewById(R.id.beautify).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpinnerImageActivity.class.getName(), next.getComponent().getClassName());
        Bitmap shot = BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("imageUri")).getPath());
        // The handed-over picture is square and as wide as the screen in pixels.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        assertEquals(shot.getWidth(), shot.getHeight());
        // turned a quarter: the left (red) half is now on top
        assertEquals(RED, at(shot, .6, .25));
        // The blue right half must be at the bottom, which also fixes the direction of the turn.
        assertEquals(BLUE, at(shot, .4, .75));
    }

    @Test
    public void blendsFrameFromArtHostByModeSaturationMaskAndContrast() throws Exception {
        SpinnerImageActivity a = spinner(photo(GREY, BLUE));
        assertEquals(GREY, at(settle(a), .05, .05)); // frame 0 is clear
        RecyclerView frames = a.findViewById(R.id.backview);
        // Frame 0 is clear, so position 1 is the first real frame; the corner must change while
        // the middle of the left half stays plain grey.
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        Bitmap framed = settle(a);
        assertNotEquals(GREY, at(framed, .05, .05));
        assertEquals(GREY, at(framed, .25, .5));
        // A set drops repeats, so six entries prove no two blend modes give the same corner
        // colour.
        Set<Integer> modes = new HashSet<>();
        for (int id : new int[]{R.id.multiply, R.id.dark, R.id.soft, R.id.screen, R.id.light, R.id.overlay}) {
            modes.add(at(tap(a, id), .05, .05));
        }
        assertEquals(6, modes.size());
        // The light-mode corner colour is kept to compare with full mask strength below.
        int light = at(tap(a, R.id.light), .05, .05);

        SeekBar sat = a.findViewById(R.id.saturation), mask = a.findViewById(R.id.simpleSeekBar);
        a.findViewById(R.id.btn_colr).performClick();
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.setProgress(0);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself, as
        // the end of a drag would.
        shadowOf(mask).getOnSeekBarChangeListener().onStopTrackingTouch(mask);
        assertEquals(GREY, at(settle(a), .05, .05)); // no mask strength: the photo alone
        mask.setProgress(200);
        shadowOf(mask).getOnSeekBarChangeListener().onStopTrackingTouch(mask);
        // At progress 200 the corner matches the light-mode colour seen before the mask bar was
        // touched.
        assertEquals(light, at(settle(a), .05, .05));

        a.findViewById(R.id.btn_sat).performClick();
        assertEquals(View.VISIBLE, sat.getVisibility());
        sat.setProgress(0);
        shadowOf(sat).getOnSeekBarChangeListener().onStopTrackingTouch(sat);
        // With saturation 0 the blue right half must come out with equal red, green and blue.
        int p = at(settle(a), .75, .5);
        assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p)); // grey scale

        int c = Color.red(at(tap(a, R.id.btn_contrast), .25, .5));
        // Red 100 gives ((100 / 255 - 0.5) * 1.8225 + 0.5) * 255, about 77.4, which the cast
        // truncates to 77.
        assertEquals((int) ((((100 / 255.0) - 0.5) * 1.8225 + 0.5) * 255.0), c);
        assertEquals(GREY, at(tap(a, R.id.btn_contrast), .25, .5)); // second tap undoes it
    }

    @Test
    public void saveShareWatermarkAndRatePromptEveryThird() throws Exception {
        SpinnerImageActivity a = spinner(photo(GREY, GREY));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ottipo");
        // Counts what is already in the folder, so files left by other tests don't break the +1
        // check.
        int saved = dir.exists() ? dir.list().length : 0;
        // applover 1 makes this save the 2nd action, with no prompt, and the share below the 3rd,
        // which prompts.
        pref.edit().putInt("applover", 1).putInt("apppromote", 0).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.save).performClick();
        Wait.until(() -> dir.exists() && dir.list().length == saved + 1);
        settle(a);
        File[] files = dir.listFiles((d, n) -> n.endsWith("ottipo.png"));
        Bitmap b = BitmapFactory.decodeFile(files[files.length - 1].getPath());
        assertNotEquals(GREY, at(b, .78, .91)); // watermark
        assertEquals(GREY, at(b, .5, .5));
        assertSame(before, ShadowDialog.getLatestDialog()); // 2nd: no prompt

        // Premium is set before sharing, so the shared picture must come without a watermark.
        pref.edit().putInt("premiumuser", 1).commit();
        a.findViewById(R.id.share).performClick();
        // Sharing completes after the click returns, so the chooser is polled for.
        Intent chooser = waitStarted(a);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quarelor.stickerart.provider", shared.getAuthority());
        // The shared stream is read back through the content resolver from the app's FileProvider
        // authority.
        b = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(shared));
        assertEquals(GREY, at(b, .78, .91)); // premium: no watermark
        Dialog rate = ShadowDialog.getLatestDialog(); // 3rd: prompt
        assertTrue(rate != before && rate.isShowing());
        // dialogb2 must store apppromote 1 and open the app's details page.
        rate.findViewById(R.id.dialogb2).performClick();
        assertEquals(1, pref.getInt("apppromote", 0));
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("details?id=com.quarelor.stickerart"));
        // applover 5 makes this save the 6th, a multiple of three, yet after rating no new dialog
        // appears; the count still rises to 6.
        pref.edit().putInt("applover", 5).commit();
        a.findViewById(R.id.save).performClick();
        settle(a);
        assertEquals(6, pref.getInt("applover", 0));
        assertSame(rate, ShadowDialog.getLatestDialog()); // rated: no more prompts
    }

    /** A picture that cannot be read closes Beautify with a message; a save that cannot be written says so. */
    @Test
    public void unreadablePictureAndFailedSaveAreReported() throws Exception {
        // An empty temp file is not a decodable image, so Beautify must finish at once with the
        // something_wrong toast.
        Uri empty = Uri.fromFile(File.createTempFile("photo", ".png"));
        SpinnerImageActivity bad = Robolectric.buildActivity(SpinnerImageActivity.class,
                new Intent(app, SpinnerImageActivity.class).putExtra("imageUri", empty.toString())).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

        SpinnerImageActivity a = spinner(photo(GREY, GREY));
        // Cleared so the check below sees only the save's toast.
        ShadowToast.reset();
        // A plain file at the folder's path keeps the folder from being made, so the save must
        // fail with something_wrong.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ottipo").createNewFile());
        a.findViewById(R.id.save).performClick();
        settle(a);
        assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    static Intent waitStarted(Activity a) {
        Intent[] i = new Intent[1];
        // A one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        Wait.until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = Host.Ads.class)
    public void interstitialByMinuteAndConsent() throws Exception {
        // With termsaccept 2 the ad request must carry "npa" set to "1" in the AdMobAdapter
        // network extras.
        pref.edit().putInt("termsaccept", 2).commit();
        SpinnerImageActivity a = spinner(photo(GREY, GREY));
        assertEquals("1", Host.Ads.last.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        a.findViewById(R.id.btn_sat).performClick(); // advar -1: shown at once
        assertEquals(1, Host.Ads.shows);
        // After a show, advar no longer holds "-1", and later taps are compared against the stored
        // value.
        assertNotEquals("-1", pref.getString("advar", ""));
        a.findViewById(R.id.btn_colr).performClick(); // same minute: not again
        assertEquals(1, Host.Ads.shows);
        // Stores a minute half an hour away; at minute 45 it stores "15", so the minute differs
        // and the next tap shows a second ad.
        pref.edit().putString("advar", "" + (Calendar.getInstance().get(Calendar.MINUTE) + 30) % 60).commit();
        a.findViewById(R.id.btn_sat).performClick();
        assertEquals(2, Host.Ads.shows);

        pref.edit().putInt("termsaccept", 1).commit();
        spinner(photo(GREY, GREY));
        // With termsaccept 1 the request has no AdMobAdapter extras bundle at all.
        assertNull(Host.Ads.last.getNetworkExtrasBundle(AdMobAdapter.class));
        // The load count is kept to show that a premium user's activity asks for no ad.
        int loads = Host.Ads.loads;
        pref.edit().putInt("premiumuser", 1).commit();
        spinner(photo(GREY, GREY));
        assertEquals(loads, Host.Ads.loads); // premium: no ad asked for
    }
}
