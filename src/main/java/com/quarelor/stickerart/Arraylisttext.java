/*
 * Holds one font string, fixed at construction and read by getFont.
 */
package com.quarelor.stickerart;

public class Arraylisttext {
    private String font;

    public Arraylisttext(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }
}
