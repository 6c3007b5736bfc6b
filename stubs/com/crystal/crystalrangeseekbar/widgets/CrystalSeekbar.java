/*
 * Stand-in for CrystalSeekbar of the crystalrangeseekbar library, written for this project
 * (not the library's code): a single-thumb seek bar between a minimum and a maximum; a touch
 * moves the thumb, reports each value while moving and the final one when let go.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;

public class CrystalSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius, barHeight;
    private float minValue = 0f, maxValue = 100f, value = 0f;
    private OnSeekbarChangeListener changeListener;
    private OnSeekbarFinalValueListener finalValueListener;

    /**
     * Unlike the library's CrystalSeekbar, no XML attributes are read: the range starts at 0 to
     * 100, and sizes and colours are fixed.
     */
    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 4 * density;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        // The new bound takes effect at once and re-clamps the thumb; the library's setters
        // instead return the bar and wait for apply().
        setMinStartValue(value);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        setMinStartValue(value);
    }

    /** Puts the thumb at this value (kept within the range) without telling the listeners. */
    public void setMinStartValue(float start) {
        value = Math.max(minValue, Math.min(maxValue, start));
        invalidate();
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float span = maxValue - minValue;
        float tx = left() + (span == 0 ? 0 : (value - minValue) / span) * (right() - left());
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(left(), cy - barHeight / 2, right(), cy + barHeight / 2, paint);
        paint.setColor(0xFFAC975E);
        canvas.drawRect(left(), cy - barHeight / 2, tx, cy + barHeight / 2, paint);
        canvas.drawCircle(tx, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float width = right() - left();
            float f = width <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - left()) / width));
            setMinStartValue(minValue + f * (maxValue - minValue));
            if (changeListener != null) {
                changeListener.valueChanged(value);
            }
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && finalValueListener != null) {
            finalValueListener.finalValue(value);
        }
        return true;
    }
}
