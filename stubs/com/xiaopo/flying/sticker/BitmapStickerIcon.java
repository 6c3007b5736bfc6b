/*
 * Stand-in for BitmapStickerIcon of the com.xiaopo.flying.sticker library, written for this
 * project (not the library's code): a round icon drawn at one corner of the current sticker,
 * handing its touches to its StickerIconEvent.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerIconEvent iconEvent;
    float x, y, radius;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
        paint.setColor(0x99000000);
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getPosition() {
        return position;
    }

    void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
        if (drawable != null) {
            int r = (int) (radius * 0.7f);
            drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            drawable.draw(canvas);
        }
    }

    boolean contains(float px, float py) {
        return (px - x) * (px - x) + (py - y) * (py - y) <= radius * radius;
    }
}
