/*
 * Stand-in for PhotoViewAttacher of the chrisbanes PhotoView library, written for this project
 * (not the library's code): keeps the base (fit) matrix, the rotation and the user's zoom/pan
 * ("supp") matrix of an ImageView and sets their product as its image matrix; a pinch zooms
 * (1x to 3x) and a single finger pans while zoomable.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float rotation, lastX, lastY;
    private boolean zoomable = true;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float[] v = new float[9];
                        suppMatrix.getValues(v);
                        float scale = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
                        float f = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor())) / scale;
                        suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
    }

    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    /**
     * No null check and no result: the library throws on a null matrix and returns false while the
     * view has no drawable.
     */
    public void setDisplayMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        apply();
    }

    /**
     * Rotation is kept apart from zoom and pan here; the library's setRotationTo instead sets the
     * supp matrix to the rotation, dropping them.
     */
    public void setRotationTo(float degrees) {
        rotation = degrees % 360;
        apply();
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    void setScaleType(ImageView.ScaleType type) {
        // MATRIX is silently ignored here, where the library throws IllegalStateException for it.
        if (type != ImageView.ScaleType.MATRIX) {
            scaleType = type;
            update();
        }
    }

    /** Recomputes the fit of the current drawable in the view and shows the result. */
    public void update() {
        // Keeps the user's zoom and pan, whereas the library's update resets them.
        Drawable d = imageView.getDrawable();
        float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            RectF src = new RectF(0, 0, dw, dh), dst = new RectF(0, 0, vw, vh);
            float s;
            switch (scaleType) {
                case CENTER:
                    baseMatrix.setTranslate((vw - dw) / 2, (vh - dh) / 2);
                    break;
                case CENTER_CROP:
                case CENTER_INSIDE:
                    s = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh)
                            : Math.min(1f, Math.min(vw / dw, vh / dh));
                    baseMatrix.setScale(s, s);
                    baseMatrix.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        apply();
    }

    private void apply() {
        float cx = (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / 2f;
        float cy = (imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom()) / 2f;
        drawMatrix.set(baseMatrix);
        drawMatrix.postRotate(rotation, cx, cy);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        imageView.invalidate();
    }

    boolean onTouch(MotionEvent event) {
        if (!zoomable || imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (imageView.getParent() != null) {
                    imageView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Pans without limit; the library keeps the picture within the view's edges.
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                return true;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
