/*
 * Runs FilterPresets' filters over tiny one-row ARGB bitmaps and compares every output pixel:
 * apply turns the given colours into a bitmap, filters it and reads the pixels back in the same
 * order.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FilterPresets' presets as the effect strip applies them to a picture. */
@RunWith(RobolectricTestRunner.class)
public class FilterPresetsTest {

    /** A one-row picture of the given colours, filtered, read back. */
    static int[] apply(Filter f, int... colours) {
        // Width equals the number of colours and height is 1, so pixel i is colours[i] and out[i]
        // is its filtered value.
        Bitmap b = Bitmap.createBitmap(colours.length, 1, Bitmap.Config.ARGB_8888);
        b.setPixels(colours, 0, colours.length, 0, 0, colours.length, 1);
        int[] out = new int[colours.length];
        f.processFilter(b).getPixels(out, 0, colours.length, 0, 0, colours.length, 1);
        return out;
    }

    @Test
    public void greyPresetKeepsOnlyLuma() {
        // Each result has equal red, green and blue, and the grey input 0xff808080 comes back
        // unchanged.
        assertArrayEquals(new int[]{0xff4c4c4c, 0xff969696, 0xff1d1d1d, 0xff808080},
                apply(FilterPresets.Blackwh(), 0xffff0000, 0xff00ff00, 0xff0000ff, 0xff808080));
    }

    @Test
    public void toneCurvesMapTheirKnots() {
        // StarLit: one curve for all channels (34 -> 6, 150 -> 154)
        assertArrayEquals(new int[]{0xff060606, 0xff9a9a9a, 0xff000000, 0xffffffff},
                apply(FilterPresets.getStarLitFilter(), 0xff222222, 0xff969696, 0xff000000, 0xffffffff));
        // LimeStutter: blue only (165 -> 114)
        assertArrayEquals(new int[]{0xffa5a572}, apply(FilterPresets.getLimeStutterFilter(), 0xffa5a5a5));
    }

    @Test
    public void originalLeavesThePictureAsIs() {
        int[] in = {0xffff0000, 0xff123456, 0xfffedcba, 0xff000000, 0xffffffff};
        // The same array is both input and expectation, so Orginal must return every pixel
        // unchanged.
        assertArrayEquals(in, apply(FilterPresets.Orginal(), in));
    }
}
