/*
 * Checks ImageTimeline's wall and the wall-image profile against the test server: row order and
 * content, toggling a like both on screen and in the server's count, page-by-page loading, and an
 * upload that shows as pending. Each test starts the activity through UserFlow, waits for its
 * adapter, then reads rows. likes reads a count back from the server's wall answer.
 */
package com.quarelor.stickerart;

import static com.quarelor.stickerart.UserFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageTimelineTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int heart(View row) {
        // Compares the resource id the like icon's drawable was created from, which tells the
        // filled heart from the outlined one.
        return shadowOf(((ImageView) row.findViewById(R.id.imglike)).getDrawable()).getCreatedFromResId();
    }

    private static int likes(String id) throws Exception {
        JSONArray wall = data("/~example/stickershop/imagetimeline.php");
        // Only entries before the last one of the answer are searched; an id not among them fails
        // the test.
        for (int i = 0; i < wall.length() - 1; i++) {
            if (wall.getJSONObject(i).getString("id").equals(id)) return wall.getJSONObject(i).getInt("likecount");
        }
        throw new AssertionError("no wall image " + id);
    }

    @Test
    public void wallListsApprovedImagesNewestFirstWithNamesPhotosAndLikes() {
        ImageTimeline a = start(ImageTimeline.class, null);
        Wait.until(() -> a.adapter != null);
        // newest first: 15 (Carol, 5 likes); pending 14 is left out, so 13 (Alice) follows
        View row = row(a.list, 0);
        assertEquals("Carol Colours", text(row, R.id.profilename));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart(row));
        Wait.until(() -> ((ImageView) row.findViewById(R.id.profilepic)).getDrawable() != null
                && ((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
        assertEquals("Alice Artist", text(row(a.list, 1), R.id.profilename));
        // one like (id 6) and none (id 3)
        assertEquals("1 Like", text(row(a.list, 7), R.id.likecount));
        assertEquals("", text(row(a.list, 10), R.id.likecount));
    }

    @Test
    public void likeFillsTheHeartAndCountsOnTheServerSecondTapTakesItBack() throws Exception {
        prefs().edit().putString("advar", "-1").commit(); // as HomeActivity leaves it
        ImageTimeline a = start(ImageTimeline.class, null);
        Wait.until(() -> a.adapter != null);
        View row = row(a.list, 0);
        // The count is read from the server first, so the test tolerates whatever likes it already
        // holds.
        int before = likes("15");
        row.findViewById(R.id.imglike).performClick();
        assertEquals(R.drawable.ic_favorite_black_24dp, heart(row));
        assertEquals((before + 1) + " Likes", text(row, R.id.likecount));
        // The screen updates at once, while the server's count is polled until it has risen by
        // exactly one.
        Wait.until(() -> likesIs("15", before + 1));
        row.findViewById(R.id.imglike).performClick();
        assertEquals(R.drawable.ic_favorite_border_black_24dp, heart(row));
        Wait.until(() -> likesIs("15", before));
    }

    /**
     * Turns any failure of likes into an AssertionError so the check can serve as a lambda
     * condition.
     */
    private static boolean likesIs(String id, int n) {
        try {
            return likes(id) == n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scrollingLoadsTheNextPage() {
        ImageTimeline a = start(ImageTimeline.class, null);
        Wait.until(() -> a.adapter != null);
        // The first page holds 12 of the 13 approved images.
        assertEquals(12, a.adapter.getItemCount());
        // 13 approved images: page 1 holds the oldest, id 1 by Alice; the empty page 2 ends the wall
        row(a.list, 11);
        Wait.until(() -> a.adapter.getItemCount() == 13);
        assertEquals("Alice Artist", text(row(a.list, 12), R.id.profilename));
        // Checked again after row 12 is shown, so the empty page 2 is seen to add nothing.
        assertEquals(13, a.adapter.getItemCount());
    }

    @Test
    public void uploadNeedsSignInThenShowsAsPendingInTheUsersProfile() throws Exception {
        Intent upload = new Intent().putExtra("upload", 1);
        start(ImageTimeline.class, upload);
        // With no email stored, the upload request leads to sign-in.
        assertEquals(UserSignIn.class.getName(), next().getComponent().getClassName());

        prefs().edit().putString("email", "wall.t5@example.com").commit();
        ImageTimeline a = start(ImageTimeline.class, upload);
        pick(a);
        Wait.until(() -> "Uploaded".equals(ShadowToast.getTextOfLatestToast()));

        UserProfile2 p = start(UserProfile2.class, null);
        Wait.until(() -> p.adaptersearch != null);
        // The new upload sits in row 0 of the user's wall-image profile, awaiting approval, with
        // its like control hidden.
        View row = row(p.listsearch, 0);
        assertEquals("Pending Approval", text(row, R.id.likecount));
        assertEquals(View.GONE, row.findViewById(R.id.imglike).getVisibility());
    }
}
