package com.quarelor.stickerart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.xiaopo.flying.sticker.Sticker;

/**
 * The app's text sticker: draws the typed lines, centred, in the chosen typeface and colour.
 * resizeText fits the text size so the widest line stays within three quarters of the screen
 * width, never above the maximum size (32sp unless setMaxTextSize says otherwise, which fits
 * again). The sticker is as large as its text plus a small margin for the shadow.
 */
public class TextStickerottipo extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final float minTextSizePx;
    private String text = "";
    private float maxTextSizePx;
    private StaticLayout layout;

    public TextStickerottipo(Context context) {
        this.context = context;
        padding = (int) sp(4);
        maxTextSizePx = sp(32);
        minTextSizePx = sp(6);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSizePx);
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /** A soft dark shadow below and to the right of the letters. */
    public void setShadow() {
        textPaint.setShadowLayer(padding / 2f, padding / 4f, padding / 4f, 0x99000000);
    }

    public void setMaxTextSize(float sizeSp) {
        maxTextSizePx = sp(sizeSp);
        resizeText();
    }

    /** Takes the largest text size, up to the maximum, at which the widest line fits the width. */
    public void resizeText() {
        float available = context.getResources().getDisplayMetrics().widthPixels * 0.75f;
        float size = maxTextSizePx;
        textPaint.setTextSize(size);
        while (size > minTextSizePx && widestLine() > available) {
            size--;
            textPaint.setTextSize(size);
        }
        layout = null;
    }

    private float widestLine() {
        float widest = 0;
        for (String line : text.split("\n")) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        return widest;
    }

    private StaticLayout layout() {
        if (layout == null) {
            int width = Math.max(1, (int) Math.ceil(widestLine()));
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
        return layout;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(padding, padding);
        layout().draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return layout().getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout().getHeight() + 2 * padding;
    }
}
