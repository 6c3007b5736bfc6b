/*
 * Stand-in for StickerView of the com.xiaopo.flying.sticker library, written for this project
 * (not the library's code): a FrameLayout that draws its stickers over its children. A touched
 * sticker becomes the current one and follows a single finger; while unlocked the current
 * sticker shows a border and corner icons (delete, zoom/rotate, flip by default).
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int NONE = 0, DRAG = 1, ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private Sticker handlingSticker, lastClicked;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private boolean locked, constrained;
    private int mode = NONE;
    private float downX, downY, touchSlop, iconRadius;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconRadius = 15 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        icons.add(defaultIcon(BitmapStickerIcon.LEFT_TOP, new DeleteIconEvent()));
        icons.add(defaultIcon(BitmapStickerIcon.RIGHT_BOTTOM, new ZoomIconEvent()));
        icons.add(defaultIcon(BitmapStickerIcon.RIGHT_TOP, new FlipHorizontallyEvent()));
    }

    /** The default icons, until setIcons replaces them: plain dots. */
    private BitmapStickerIcon defaultIcon(int position, StickerIconEvent event) {
        // Every default icon here is a plain oval shape in this stub, unlike the library, which
        // draws delete, zoom and flip images for its default icons.
        BitmapStickerIcon icon = new BitmapStickerIcon(new ShapeDrawable(new OvalShape()), position);
        icon.setIconEvent(event);
        return icon;
    }

    public void setIcons(List<BitmapStickerIcon> newIcons) {
        icons.clear();
        icons.addAll(newIcons);
        invalidate();
    }

    /** Adds the sticker centred, shrunk to at most half the view, and makes it current. */
    public void addSticker(Sticker sticker) {
        float w = getWidth(), h = getHeight();
        Matrix m = sticker.getMatrix();
        m.reset();
        if (w > 0 && h > 0 && sticker.getWidth() > 0 && sticker.getHeight() > 0) {
            float scale = Math.min(1f, Math.min(w / sticker.getWidth(), h / sticker.getHeight()) / 2f);
            m.postTranslate((w - sticker.getWidth()) / 2f, (h - sticker.getHeight()) / 2f);
            m.postScale(scale, scale, w / 2f, h / 2f);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public boolean removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        handlingSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public void flipCurrentSticker() {
        Sticker s = handlingSticker;
        if (s == null) {
            return;
        }
        s.getMatrix().preScale(-1, 1, s.getWidth() / 2f, s.getHeight() / 2f);
        if (listener != null) {
            listener.onStickerFlipped(s);
        }
        invalidate();
    }

    /** Scales and turns the current sticker about its centre as the finger moves from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        Sticker s = handlingSticker;
        if (s == null) {
            return;
        }
        float[] c = {s.getWidth() / 2f, s.getHeight() / 2f};
        downMatrix.mapPoints(c);
        double d0 = Math.hypot(downX - c[0], downY - c[1]);
        double d1 = Math.hypot(event.getX() - c[0], event.getY() - c[1]);
        double turn = Math.atan2(event.getY() - c[1], event.getX() - c[0]) - Math.atan2(downY - c[1], downX - c[0]);
        Matrix m = s.getMatrix();
        m.set(downMatrix);
        if (d0 > 0) {
            m.postScale((float) (d1 / d0), (float) (d1 / d0), c[0], c[1]);
        }
        m.postRotate((float) Math.toDegrees(turn), c[0], c[1]);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** A locked view ignores touches and draws no border or icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            canvas.save();
            canvas.concat(s.getMatrix());
            s.draw(canvas);
            canvas.restore();
        }
        if (locked || handlingSticker == null) {
            return;
        }
        float[] p = placeIcons();
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas);
        }
    }

    private float[] placeIcons() {
        float[] p = handlingSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            icon.x = p[icon.getPosition() * 2];
            icon.y = p[icon.getPosition() * 2 + 1];
            icon.radius = iconRadius;
        }
        return p;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Takes the gesture from the children only when it starts on a sticker or an icon. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onTouchEvent(ev);
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    downMatrix.set(handlingSticker.getMatrix());
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionDown(this, ev);
                    }
                } else {
                    handlingSticker = findSticker(x, y);
                    invalidate();
                    if (handlingSticker == null) {
                        mode = NONE;
                        return false;
                    }
                    mode = DRAG;
                    downMatrix.set(handlingSticker.getMatrix());
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    Matrix m = handlingSticker.getMatrix();
                    m.set(downMatrix);
                    m.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        keepCentreInside(handlingSticker);
                    }
                    invalidate();
                } else if (mode == ICON && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionMove(this, ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ICON && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionUp(this, ev);
                } else if (mode == DRAG) {
                    dragEnded(ev, Math.hypot(x - downX, y - downY) < touchSlop);
                }
                mode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            // Events for a second finger land here and are ignored in this stub, so a two-finger
            // pinch neither zooms nor rotates the current sticker, unlike the library, which does
            // both with two fingers.
            default:
                return true;
        }
    }

    /** A drag that barely moved is a click; a second click on the same sticker soon after is a double tap. */
    private void dragEnded(MotionEvent ev, boolean click) {
        Sticker s = handlingSticker;
        boolean doubleTap = click && s == lastClicked
                && ev.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
        lastClicked = click && !doubleTap ? s : null;
        lastClickTime = ev.getEventTime();
        if (listener == null) {
            return;
        }
        if (doubleTap) {
            listener.onStickerDoubleTapped(s);
        } else if (click) {
            listener.onStickerClicked(s);
        } else {
            listener.onStickerDragFinished(s);
        }
    }

    private void keepCentreInside(Sticker s) {
        float[] c = {s.getWidth() / 2f, s.getHeight() / 2f};
        s.getMatrix().mapPoints(c);
        float dx = Math.max(0, Math.min(getWidth(), c[0])) - c[0];
        float dy = Math.max(0, Math.min(getHeight(), c[1])) - c[1];
        s.getMatrix().postTranslate(dx, dy);
    }
}
