// Stand-in written for this project for the photofilters library's BrightnessSubfilter: adds the
// value to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubfilter implements SubFilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] argb) {
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            argb[i] = (c & 0xff000000) | Filter.clamp(((c >> 16) & 0xff) + brightness) << 16
                    | Filter.clamp(((c >> 8) & 0xff) + brightness) << 8 | Filter.clamp((c & 0xff) + brightness);
        }
    }
}
