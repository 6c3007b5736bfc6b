// Stand-in written for this project for the photofilters library's ContrastSubfilter: scales each
// channel's distance from mid grey (1 leaves the image as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubfilter implements SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] argb) {
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            argb[i] = (c & 0xff000000) | Filter.clamp((((c >> 16) & 0xff) - 128) * contrast + 128) << 16
                    | Filter.clamp((((c >> 8) & 0xff) - 128) * contrast + 128) << 8
                    | Filter.clamp(((c & 0xff) - 128) * contrast + 128);
        }
    }
}
