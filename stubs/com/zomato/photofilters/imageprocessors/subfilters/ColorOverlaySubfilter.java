// Stand-in written for this project for the photofilters library's ColorOverlaySubfilter: adds
// depth times each colour's share to that channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubfilter implements SubFilter {
    private final float red, green, blue;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        this.red = depth * red;
        this.green = depth * green;
        this.blue = depth * blue;
    }

    @Override
    public void process(int[] argb) {
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            argb[i] = (c & 0xff000000) | Filter.clamp(((c >> 16) & 0xff) + red) << 16
                    | Filter.clamp(((c >> 8) & 0xff) + green) << 8 | Filter.clamp((c & 0xff) + blue);
        }
    }
}
