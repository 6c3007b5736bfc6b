/*
 * Robolectric tests for DatabaseHandler's offline response cache by URL, its favourite sticker
 * URLs and its id tracker, each on a handler built over the Robolectric application.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void offlineCacheCountsReplacesAndDeletesEveryRowOfAUrl() {
        db.addoffline("u1", "old");
        // addoffline appends instead of replacing, so u1 ends with two rows and a count of 2.
        db.addoffline("u1", "older");
        db.addoffline("u2", "other");
        assertEquals(2, db.getResponseCount("u1"));
        // deleteResponse removes every u1 row and leaves u2 untouched.
        db.deleteResponse("u1");
        assertEquals(0, db.getResponseCount("u1"));
        db.addoffline("u1", "new");
        assertEquals("new", db.getResponse("u1"));
        assertEquals("other", db.getResponse("u2"));
        assertEquals(1, db.getResponseCount("u2"));
    }

    @Test
    public void favouritesComeNewestFirstAndDeleteByUrl() {
        db.addfavorite("a");
        db.addfavorite("b");
        db.addfavorite("c");
        // getfavorites returns ItemObjectStickers newest first, so after b is deleted the order is
        // c then a.
        db.deletefavorite("b");
        List<String> urls = new ArrayList<>();
        for (Object o : db.getfavorites()) urls.add(((ItemObjectStickers) o).getStickerurl());
        assertEquals(List.of("c", "a"), urls);
        assertEquals(1, db.getfavoriteCount("a"));
        assertEquals(0, db.getfavoriteCount("b"));
        // getfavoriteCounts counts all rows: 2 of the 3 added remain.
        assertEquals(2, db.getfavoriteCounts());
    }

    @Test
    public void likeTrackerCountsAndForgetsAnId() {
        db.addid("7");
        // addid keeps duplicates as well, and deleteid drops both rows for "7".
        db.addid("7");
        db.addid("8");
        assertEquals(2, db.getidCount("7"));
        db.deleteid("7");
        assertEquals(0, db.getidCount("7"));
        assertEquals(1, db.getidCount("8"));
    }
}
