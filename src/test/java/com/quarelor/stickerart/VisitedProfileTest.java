/*
 * Tests VisitedProfile, which shows the creator of a sticker and a paged grid of their stickers,
 * twelve per page. The tests read its fields directly: the loaded items, the adapter, the list,
 * the page tasks obj4 and obj5 and the loading2 flag.
 */
package com.quarelor.stickerart;

import static com.quarelor.stickerart.UserFlow.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitedProfileTest {
    private static VisitedProfile visit(String sticker) {
        // The sticker to visit is passed as a full URL on the server at SHOP.
        return start(VisitedProfile.class, new Intent().putExtra("stickerurl", SHOP + "/img/" + sticker));
    }

    private static String sticker(VisitedProfile v, int i) {
        return ((ItemObjectStickers) v.allItemssearch.get(i)).getStickerurl();
    }

    @Test
    public void showsTheCreatorAndPagesOfTheirStickers() throws Exception {
        VisitedProfile v = visit("s_travel_map.png");
        // The adapter exists only after the first page has arrived.
        Wait.until(() -> v.adaptersearch != null);
        assertEquals("Bob Brush", ((TextView) v.findViewById(R.id.profilename)).getText().toString());
        Wait.until(() -> ((ImageView) v.findViewById(R.id.profilepic)).getDrawable() != null);
        assertEquals(SHOP + "/img/s_animals_cat.png", sticker(v, 0));
        // near the end of the grid the next page (Bob's travel stickers) is asked for
        row(v.listsearch, v.adaptersearch.getItemCount() - 1);
        // Two pages of 12 give at least 24 items.
        Wait.until(() -> v.adaptersearch.getItemCount() >= 24);
        assertEquals(SHOP + "/img/s_travel_plane.png", sticker(v, 12));
        assertNotNull(row(v.listsearch, 12));

        // Cuts off the network and checks that the page still gets loaded on a later scroll; obj5
        // is the page task and loading2 the busy flag.
        int shown = failedPageIsAskedAgain(v.listsearch, () -> v.obj5, () -> v.loading2);
        // Pages are counted from 0, so with 24 items shown the one asked for is page 2, whose
        // first item must sit at index 24.
        String page = "/~example/stickershop/visitedprofile.php?stickerurl=" + SHOP + "/img/s_travel_map.png&page=" + shown / 12;
        assertEquals(data(page).getJSONObject(0).getString("stickerurl"), sticker(v, shown));
    }

    @Test
    public void unknownStickerShowsNoCreatorAndNoGrid() {
        VisitedProfile v = visit("nosuch.png");
        // Waits on the profile task itself, because with no creator nothing else changes to show
        // it is done.
        Wait.until(() -> v.obj4.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("", ((TextView) v.findViewById(R.id.profilename)).getText().toString());
        assertNull(v.listsearch.getAdapter());
    }
}
