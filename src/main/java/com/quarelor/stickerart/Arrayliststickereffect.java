/*
 * Pairs a photofilters Filter with a display name; both are set once by the constructor and only
 * read afterwards.
 */
package com.quarelor.stickerart;

import com.zomato.photofilters.imageprocessors.Filter;

public class Arrayliststickereffect {
    private Filter filter;
    private String name;

    public Arrayliststickereffect(Filter filter, String name) {
        this.filter = filter;
        this.name = name;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getName() {
        return name;
    }
}
