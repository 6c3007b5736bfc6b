// Stand-in written for this project for the photofilters library's Filter: runs its subfilters in
// the order they were added over the bitmap's pixels, in plain Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Filters the bitmap in place (a mutable copy when it is immutable) and returns it. */
    public Bitmap processFilter(Bitmap in) {
        Bitmap out = in.isMutable() ? in : in.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (SubFilter f : subFilters) {
            f.process(px);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Clamps a channel value to 0..255. */
    public static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
