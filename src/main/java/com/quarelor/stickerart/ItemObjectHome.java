/*
 * Plain mutable holder of four strings (name, langname and two image URLs), all set together in
 * the constructor, each with its own getter and setter pair.
 */
package com.quarelor.stickerart;

public class ItemObjectHome {
    private String name;
    private String langname;
    private String imageurl;
    private String simageurl;

    public ItemObjectHome(String name, String langname, String imageurl, String simageurl) {
        this.name = name;
        this.langname = langname;
        this.imageurl = imageurl;
        this.simageurl = simageurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLangname() {
        return langname;
    }

    public void setLangname(String langname) {
        this.langname = langname;
    }

    public String getPhoto() {
        return imageurl;
    }

    public void setPhoto(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * The S-prefixed accessors use simageurl, which is separate from the imageurl field behind
     * getPhoto and setPhoto.
     */
    public String getSPhoto() {
        return simageurl;
    }

    public void setSPhoto(String simageurl) {
        this.simageurl = simageurl;
    }

}
