/*
 * Plain mutable holder of three strings (name, langname and imageurl), all set in the constructor
 * and each changeable through its own setter.
 */
package com.quarelor.stickerart;

public class ItemObject {
    private String name;
    private String langname;
    private String imageurl;

    public ItemObject(String name, String langname, String imageurl) {
        this.name = name;
        this.langname = langname;
        this.imageurl = imageurl;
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

    /**
     * The photo getter and setter read and write the imageurl field.
     */
    public String getPhoto() {
        return imageurl;
    }

    public void setPhoto(String imageurl) {
        this.imageurl = imageurl;
    }
}
