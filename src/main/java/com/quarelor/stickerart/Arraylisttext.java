package com.quarelor.stickerart;

public class Arraylisttext {
    private String imag;

    public Arraylisttext(String imag) {
        this.imag = imag;
    }

    public String getImag() {
        return imag;
    }
}
