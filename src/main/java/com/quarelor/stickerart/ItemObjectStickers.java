/*
 * Mutable holder for one sticker URL string, set in the constructor and exposed through a getter
 * and setter.
 */
package com.quarelor.stickerart;

public class ItemObjectStickers {
    private String stickerurl;


    public ItemObjectStickers(String stickerurl) {
        this.stickerurl = stickerurl;
    }

    public String getStickerurl() {
        return stickerurl;
    }

    public void setStickerurl(String stickerurl) {
        this.stickerurl = stickerurl;
    }
}
