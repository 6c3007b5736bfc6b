/*
 * Stand-in for PhotoView of the chrisbanes PhotoView library, written for this project (not the
 * library's code): an ImageView whose picture is placed by its PhotoViewAttacher (fit by scale
 * type, then rotation about the centre, then the user's zoom and pan), so whatever the view
 * draws, a capture included, shows the rotation and the matrix.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        getAttacher().update();
    }

    /** Created on first use: the ImageView constructor may already call the overrides below. */
    public PhotoViewAttacher getAttacher() {
        if (attacher == null) {
            attacher = new PhotoViewAttacher(this);
        }
        return attacher;
    }

    /** The scale type only says how the attacher fits the picture; the view itself stays MATRIX. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        getAttacher().setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getAttacher().update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getAttacher().update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getAttacher().update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getAttacher().onTouch(event) || super.onTouchEvent(event);
    }

    public void setRotationTo(float rotationDegree) {
        getAttacher().setRotationTo(rotationDegree);
    }

    public void setZoomable(boolean zoomable) {
        getAttacher().setZoomable(zoomable);
    }
}
