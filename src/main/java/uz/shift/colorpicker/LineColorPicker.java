/*
 * Stand-in for LineColorPicker of the uz.shift colorpicker library, written for this project (not
 * the library's code): a row of equal colour cells; the selected cell is drawn full size, the
 * others inset. A touch picks the cell under the finger and tells the listener when the pick
 * changes. The R beside it is the app's own and keeps its numbers.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(thickness, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = colors.length;
        float length = getWidth();
        float thickness = getHeight();
        for (int i = 0; i < n; i++) {
            float inset = i == selected ? 0 : thickness / 5;
            paint.setColor(colors[i]);
            canvas.drawRect(length * i / n, inset, length * (i + 1) / n, thickness - inset, paint);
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
        int cell = Math.max(0, Math.min(colors.length - 1, (int) (event.getX() / getWidth() * colors.length)));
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
