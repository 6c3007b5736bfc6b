/*
 * Checks the signed-in user's screens against the test server. It covers sign-in storing the user,
 * UserProfile's sticker list with paging, uploading and deleting a sticker, toggling its
 * favourite, sign-out from both profile screens, and UserProfile2's wall images with their
 * approval states. signedIn writes the preferences a profile screen reads, and opened checks the
 * last started screen. confirmDelete accepts the delete dialog and waits for the Deleted toast,
 * while start, next, row, pick and data come from UserFlow.
 */
package com.quarelor.stickerart;

import static com.quarelor.stickerart.UserFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String ALICE = "alice@example.com";

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void signedIn(String email) {
        prefs().edit().putString("email", email).putString("advar", "-1").commit();
    }

    private static void opened(Class<? extends Activity> type) {
        assertEquals(type.getName(), next().getComponent().getClassName());
    }

    private static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInStoresTheUserAndShowsTheirStickers() {
        UserSignIn s = start(UserSignIn.class, null);
        ((EditText) s.findViewById(R.id.email)).setText(ALICE);
        s.findViewById(R.id.button1).performClick();
        // With only the email filled, sign-in shows fill_both and starts nothing.
        assertEquals(s.getString(R.string.fill_both), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        ((EditText) s.findViewById(R.id.displayname)).setText("Alice Artist");
        s.findViewById(R.id.button1).performClick();
        Wait.until(s::isFinishing);
        opened(UserProfile.class);
        assertEquals(ALICE, prefs().getString("email", ""));
        // The server's answer supplies uid 1 and the photo url, which are stored next to the
        // email.
        assertEquals("1", prefs().getString("uid", ""));
        assertEquals(SHOP + "/img/u_alice.png", prefs().getString("photourl", ""));

        UserProfile p = start(UserProfile.class, null);
        assertEquals("Alice Artist", ((TextView) p.findViewById(R.id.profilename)).getText().toString());
        Wait.until(() -> p.adaptersearch != null);
        assertEquals(SHOP + "/img/s_love_heart.png", ((ItemObjectStickers) p.allItemssearch.get(0)).getStickerurl());
        Wait.until(() -> ((ImageView) row(p.listsearch, 0).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void profileLoadsTheNextPageOfStickersNearTheEnd() throws Exception {
        signedIn(ALICE);
        UserProfile p = start(UserProfile.class, null);
        Wait.until(() -> p.adaptersearch != null);
        row(p.listsearch, p.adaptersearch.getItemCount() - 1);
        // Showing the last row asks for the next page of 12, so at least 24 items arrive and item
        // 12 is the first of page 1.
        Wait.until(() -> p.adaptersearch.getItemCount() >= 24);
        assertEquals(SHOP + "/img/s_love_dove.png", ((ItemObjectStickers) p.allItemssearch.get(12)).getStickerurl());
        // failedPageIsAskedAgain returns how many items are shown, and page shown / 12 must then
        // start at index shown. For example, 24 items shown means page 2's first sticker sits at
        // index 24.
        int shown = failedPageIsAskedAgain(p.listsearch, () -> p.loadMoreTask, () -> p.loading2);
        String page = "/~appuser/stickershop/userprofile.php?email=" + ALICE + "&page=" + shown / 12;
        assertEquals(data(page).getJSONObject(0).getString("stickerurl"), ((ItemObjectStickers) p.allItemssearch.get(shown)).getStickerurl());
    }

    @Test
    public void signOutLeadsBackToSignIn() {
        // Both profile screens carry the sign-out control in the action bar's custom view.
        for (Class<? extends AppCompatActivity> type : new Class[] {UserProfile.class, UserProfile2.class}) {
            signedIn(ALICE);
            AppCompatActivity p = start(type, null);
            p.getSupportActionBar().getCustomView().findViewById(R.id.image).performClick();
            // Sign-out stores email "signout" and an empty uid, finishes the screen and opens
            // sign-in.
            assertEquals("signout", prefs().getString("email", ""));
            assertEquals("", prefs().getString("uid", "x"));
            assertTrue(p.isFinishing());
            opened(UserSignIn.class);
        }
        start(UserSignIn.class, null);
        // Starting sign-in after sign-out turns the stored email into an empty string.
        assertEquals("", prefs().getString("email", "x"));
    }

    @Test
    public void uploadedStickerListsInTheProfile() throws Exception {
        signedIn("sticker.t5@example.com");
        UserProfile p = start(UserProfile.class, null);
        // A user with no stickers gets the tv1 message instead of a list.
        Wait.until(() -> p.tv1.getVisibility() == View.VISIBLE); // no stickers yet
        p.findViewById(R.id.buttonFloat).performClick();
        opened(UploadSticker.class);

        UploadSticker u = start(UploadSticker.class, null);
        u.findViewById(R.id.button1).performClick();
        // Uploading without a picked photo only shows add_photo_first.
        assertEquals(u.getString(R.string.add_photo_first), ShadowToast.getTextOfLatestToast());
        u.findViewById(R.id.gallery).performClick();
        pick(u);
        assertNotNull(((ImageView) u.findViewById(R.id.image)).getDrawable());
        u.findViewById(R.id.button1).performClick();
        Wait.until(() -> "Uploaded".equals(ShadowToast.getTextOfLatestToast()));

        UserProfile q = start(UserProfile.class, null);
        Wait.until(() -> q.adaptersearch != null);
        // The profile then lists exactly the one uploaded sticker.
        assertEquals(1, q.adaptersearch.getItemCount());
    }

    @Test
    public void ownStickerTogglesFavouriteOnLongPressAndDeletes() throws Exception {
        String me = "mine.t5@example.com"; // one sticker of their own, uploaded straight to the server
        // setDoOutput makes this a POST whose body is a 4 x 4 PNG, so the user has one sticker
        // before the profile opens.
        HttpURLConnection c = (HttpURLConnection) new URL(SHOP + "/~appuser/stickershop/uploadsticker.php?email=" + me).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(200, c.getResponseCode());
        signedIn(me);
        UserProfile p = start(UserProfile.class, null);
        Wait.until(() -> p.adaptersearch != null);
        String url = ((ItemObjectStickers) p.allItemssearch.get(0)).getStickerurl();
        View image = row(p.listsearch, 0).findViewById(R.id.image);
        DatabaseHandler db = new DatabaseHandler(p);
        // Each long press flips the favourite: first it is stored once, then it is removed.
        image.performLongClick();
        assertEquals(1, db.getfavoriteCount(url));
        image.performLongClick();
        assertEquals(0, db.getfavoriteCount(url));

        // A plain tap on the user's own sticker asks to delete it.
        image.performClick();
        confirmDelete();
        assertEquals(1, data("/~appuser/stickershop/userprofile.php?email=" + me).length());
    }

    @Test
    public void wallImageProfileShowsStatesAndDeletesOne() throws Exception {
        signedIn(ALICE);
        UserProfile2 p = start(UserProfile2.class, null);
        Wait.until(() -> p.adaptersearch != null);
        // Alice's images newest first: 13 (approved, 8 likes), 9 (pending), 5, 1
        View approved = row(p.listsearch, 0), pending = row(p.listsearch, 1);
        // An approved image shows its like count and like control; a pending one shows Pending
        // Approval and hides the control.
        assertEquals("8 Likes", text(approved, R.id.likecount));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.imglike).getVisibility());
        assertEquals("Pending Approval", text(pending, R.id.likecount));
        assertEquals(View.GONE, pending.findViewById(R.id.imglike).getVisibility());

        pending.findViewById(R.id.image).performClick();
        confirmDelete();
        // Deleting the pending image leaves 3 rows, and id 9 is gone from the server's list.
        assertEquals(3, p.adaptersearch.getItemCount());
        JSONArray mine = data("/stickershop/userprofile2.php?email=" + ALICE);
        for (int i = 0; i < mine.length() - 1; i++) assertNotEquals("9", mine.getJSONObject(i).getString("id"));
    }

    @Test
    public void emptyWallImageProfileSaysSo() {
        signedIn("nowall.t5@example.com");
        UserProfile2 p = start(UserProfile2.class, null);
        Wait.until(() -> p.tv1.getVisibility() == View.VISIBLE);
        // With no wall images, the list never gets an adapter.
        assertNull(p.listsearch.getAdapter());
    }
}
