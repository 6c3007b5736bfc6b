/*
 * Drives ReportSticker through a click with no reason, which is refused, and a click with a
 * reason, which is sent to the server.
 */
package com.quarelor.stickerart;

import static com.quarelor.stickerart.UserFlow.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportStickerTest {
    @Test
    public void reportNeedsAReasonThenReachesTheServerAndGoesBack() {
        ReportSticker r = start(ReportSticker.class,
                new Intent().putExtra("stickerurl", SHOP + "/img/s_emoji_wink.png"));
        r.findViewById(R.id.report).performClick();
        assertEquals("Fill the fields!", ShadowToast.getTextOfLatestToast());
        // Only the toast answers the empty form; the screen stays open for a retry.
        assertFalse(r.isFinishing());

        ((EditText) r.findViewById(R.id.reason)).setText("Copied from my own work & posted");
        r.findViewById(R.id.report).performClick();
        // the server answers 200 only for a report with both fields; anything else is "Something went wrong"
        Wait.until(r::isFinishing);
        assertEquals(r.getString(R.string.sticker_reported), ShadowToast.getTextOfLatestToast());
    }
}
