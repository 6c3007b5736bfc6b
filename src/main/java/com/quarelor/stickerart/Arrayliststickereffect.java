package com.quarelor.stickerart;

import com.zomato.photofilters.imageprocessors.Filter;

public class Arrayliststickereffect {
    private Filter image;
    private String imag;

    public Arrayliststickereffect(Filter image, String imag) {
        this.image = image;
        this.imag = imag;
    }

    public Filter getImage() {
        return image;
    }

    public String getImag() {
        return imag;
    }
}
