/*
 * Holds one image string, fixed at construction and read by getImage.
 */
package com.quarelor.stickerart;

public class Arraylist {
    private String image;

    public Arraylist(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
