/*
 * Checks FavoriteStickers against favourites saved through DatabaseHandler. With two saved, the
 * sticker strip lists both newest first, a tap puts one on the photo's StickerView, and a long
 * press deletes it from the database with a toast. With none saved, the screen says so and
 * finishes without a dialog. DetailPageTest's helpers open the activity and reach its views.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Media.class)
public class FavoriteStickersTest {
    static final String HEART = "http://203.0.113.10/img/s_love_heart.png";

    @Test
    public void favouritesNewestFirstOverThePhoto() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The rose is added after the heart. The later assertions, that long-pressing the first
        // row removed the rose and kept the heart, therefore show the strip is ordered newest
        // first.
        db.addfavorite(HEART);
        db.addfavorite(DetailPageTest.ROSE);
        FavoriteStickers a = DetailPageTest.open(FavoriteStickers.class, "", 0);
        // The centre colour is read before any sticker goes on, so it reflects the photo alone.
        assertEquals(Color.RED, DetailPageTest.centre(a));
        a.findViewById(R.id.framebut).performClick();
        a.findViewById(R.id.stickerbut).performClick();
        RecyclerView rv = DetailPageTest.strip(a, R.id.horizontal_recycler_view);
        assertTrue(rv.getAdapter() instanceof CustomAdapterFavorites);
        assertEquals(2, rv.getAdapter().getItemCount());
        View newest = DetailPageTest.item(rv, 0).findViewById(R.id.image);
        newest.performClick();
        StickerView sv = a.findViewById(R.id.sticker_view);
        Wait.until(() -> sv.getStickerCount() == 1);
        newest.performLongClick(); // long press takes it out of the favourites
        assertEquals(0, db.getfavoriteCount(DetailPageTest.ROSE));
        assertEquals(1, db.getfavoriteCount(HEART));
        assertEquals(a.getString(R.string.sticker_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFavouritesSaysSoAndCloses() {
        FavoriteStickers a = Robolectric.buildActivity(FavoriteStickers.class).setup().get();
        assertEquals(a.getString(R.string.no_favorites), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
