// Stand-in written for this project for the photofilters library's subfilter type: one step of a Filter.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    /** Changes the ARGB pixels in place. */
    void process(int[] argb);
}
