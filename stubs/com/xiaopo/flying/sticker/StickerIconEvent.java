/*
 * Stand-in for StickerIconEvent of the com.xiaopo.flying.sticker library, written for this
 * project (not the library's code): what a corner icon does while it is touched.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
