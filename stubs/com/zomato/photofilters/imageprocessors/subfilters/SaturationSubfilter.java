// Stand-in written for this project for the photofilters library's SaturationSubfilter: moves each
// pixel from its grey (luma) towards its colour by the level (0 grey, 1 unchanged).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] argb) {
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            argb[i] = (c & 0xff000000) | Filter.clamp(grey + (r - grey) * level) << 16
                    | Filter.clamp(grey + (g - grey) * level) << 8 | Filter.clamp(grey + (b - grey) * level);
        }
    }
}
