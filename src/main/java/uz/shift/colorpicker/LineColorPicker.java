package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row (or column) of equal colour cells; the selected cell is drawn full size, the others
 * inset. A touch picks the cell under the finger and tells the listener when the pick changes.
 * The layout attributes colors (an integer array), orientation and selectedColorIndex are read
 * through this package's R.
 */
public class LineColorPicker extends View {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int orientation;
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        try {
            int colorsId = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
            if (colorsId != 0) {
                colors = getResources().getIntArray(colorsId);
            }
            orientation = a.getInt(R.styleable.LineColorPicker_orientation, HORIZONTAL);
            selected = Math.max(0, Math.min(colors.length - 1, a.getInt(R.styleable.LineColorPicker_selectedColorIndex, 0)));
        } finally {
            a.recycle();
        }
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (selected >= colors.length) {
            selected = 0;
        }
        invalidate();
    }

    /** Selects the first cell of this colour, if there is one, without telling the listener. */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
                invalidate();
                return;
            }
        }
    }

    /** The selected cell's colour, 0 while there are no cells. */
    public int getColor() {
        return colors.length == 0 ? 0 : colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thickness = (int) (40 * getResources().getDisplayMetrics().density);
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(thickness, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(thickness, widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = colors.length;
        boolean horizontal = orientation == HORIZONTAL;
        float length = horizontal ? getWidth() : getHeight();
        float thickness = horizontal ? getHeight() : getWidth();
        for (int i = 0; i < n; i++) {
            float inset = i == selected ? 0 : thickness / 5;
            float start = length * i / n, end = length * (i + 1) / n;
            paint.setColor(colors[i]);
            if (horizontal) {
                canvas.drawRect(start, inset, end, thickness - inset, paint);
            } else {
                canvas.drawRect(inset, start, thickness - inset, end, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (colors.length == 0 || action == MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float position = orientation == HORIZONTAL ? event.getX() / getWidth() : event.getY() / getHeight();
        int cell = Math.max(0, Math.min(colors.length - 1, (int) (position * colors.length)));
        if (cell != selected) {
            selected = cell;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colors[cell]);
            }
        }
        return true;
    }
}
