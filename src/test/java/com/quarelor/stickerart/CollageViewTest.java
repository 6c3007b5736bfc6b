/*
 * Robolectric tests for CollageView: gallery photos go into cells, the board saves as one square
 * PNG and shares through a chooser, and both actions are refused with the add_photo_first toast
 * while no photo is placed. They reuse BeautifyTest's colours, photo(), at() and waitStarted(),
 * and each test starts a fresh activity after Host.storage().
 */
package com.quarelor.stickerart;

import static com.quarelor.stickerart.BeautifyTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Media.class)
public class CollageViewTest {
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    File dir = new File(pictures, "Ottipo");
    CollageView a;

    @Before
    public void start() throws Exception {
        Host.storage();
        a = Robolectric.buildActivity(CollageView.class).setup().get();
    }

    int saved() {
        // Gives 0 while the folder is absent, so a first save still counts as +1.
        return dir.exists() ? dir.list().length : 0;
    }

    /** Taps cell 0 and cell 3 and picks a red and a blue photo from the gallery. */
    void pickTwo() throws Exception {
        // cell0 gets an all-red photo and cell3 an all-blue one, since photo() with one colour
        // twice makes a single-colour picture.
        int[] cells = {R.id.cell0, R.id.cell3}, colours = {RED, BLUE};
        for (int i = 0; i < 2; i++) {
            a.findViewById(cells[i]).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            Intent inner = pick.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_PICK, inner.getAction());
            assertEquals("image/*", inner.getType());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(colours[i], colours[i])));
        }
    }

    static void bothInTheirCells(Bitmap b) {
        assertEquals(RED, at(b, .25, .25));
        assertEquals(BLUE, at(b, .75, .75));
        // Top-right must not be red, so the red photo stays in its own part of the board.
        assertNotEquals(RED, at(b, .75, .25));
    }

    @Test
    public void twoPickedPhotosShowInTheirCells() throws Exception {
        pickTwo();
        // Each cell's own bitmap is checked near its corner at (5, 5).
        assertEquals(RED, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.cell0)).getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(BLUE, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.cell3)).getDrawable()).getBitmap().getPixel(5, 5));
        // A cell never tapped keeps no drawable.
        assertNull(((ImageView) a.findViewById(R.id.cell1)).getDrawable());
    }

    @Test
    public void saveWritesOnePngWithBothPhotos() throws Exception {
        pickTwo();
        int before = saved();
        a.findViewById(R.id.save).performClick();
        // The scan is asked for once the file is whole.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Wait.until(() -> sent.stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        assertEquals(before + 1, saved());
        // The picture is decoded from the path in the data Uri of the last broadcast sent.
        Bitmap b = BitmapFactory.decodeFile(sent.get(sent.size() - 1).getData().getPath());
        // The saved collage must be square.
        assertEquals(b.getWidth(), b.getHeight());
        bothInTheirCells(b);
    }

    @Test
    public void shareOffersThePictureThroughTheChooser() throws Exception {
        pickTwo();
        a.findViewById(R.id.share).performClick();
        Intent chooser = waitStarted(a);
        // Sharing goes through an ACTION_CHOOSER that wraps an ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture is read back through the content resolver and must show both photos
        // in place.
        bothInTheirCells(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)));
    }

    @Test
    public void emptyBoardAsksForAPhoto() {
        int before = saved();
        // Save and share are checked the same way, with the toast cleared before each.
        for (int id : new int[]{R.id.save, R.id.share}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            Wait.until(() -> true);
            assertEquals(a.getString(R.string.add_photo_first), ShadowToast.getTextOfLatestToast());
        }
        // An empty board starts no activity and writes no file.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(before, saved());
    }
}
