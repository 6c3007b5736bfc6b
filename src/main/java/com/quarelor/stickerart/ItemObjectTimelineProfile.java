/*
 * A wall post that also carries an image status string, stored as given and read back through
 * getImgstatus.
 */
package com.quarelor.stickerart;

public class ItemObjectTimelineProfile extends ItemObjectTimeline {
    private String imgstatus;

    public ItemObjectTimelineProfile(String id, String imageurl, String username, String useremail, String userphoto, String likecount, String imgstatus) {
        super(id, imageurl, username, userphoto, likecount);
        this.imgstatus = imgstatus;
    }

    public String getImgstatus() {
        return imgstatus;
    }
}
