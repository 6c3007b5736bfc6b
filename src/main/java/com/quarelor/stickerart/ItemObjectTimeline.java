/*
 * Holds one wall post as ImageTimeline parses it: its id, image url, poster's name and photo, and
 * like count, all kept as strings. Only the like count can change after construction, through
 * setLikecount.
 */
package com.quarelor.stickerart;

public class ItemObjectTimeline {
    private String id;
    private String imageurl;
    private String username;
    private String userphoto;
    /**
     * Kept as the text the server sent, so code that counts likes must parse it.
     */
    private String likecount;

    public ItemObjectTimeline(String id, String imageurl, String username, String userphoto, String likecount) {
        this.id = id;
        this.imageurl = imageurl;
        this.username = username;
        this.userphoto = userphoto;
        this.likecount = likecount;
    }

    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }
}
