/*
 * Stand-in for DotsTextView of the waitingdots library, written for this project (not the
 * library's code): a TextView showing three dots that appear one by one in a loop while
 * playing; the hidden dots keep their place, so the width does not jump.
 */
package pl.tajchert.waitingdots;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotsTextView extends TextView {
    private static final long PERIOD = 300;
    private int shown;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showDots((shown + 1) % 4);
            postDelayed(this, PERIOD);
        }
    };

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAndPlay() {
        removeCallbacks(tick);
        showDots(0);
        postDelayed(tick, PERIOD);
    }

    public void hideAndStop() {
        removeCallbacks(tick);
        setText("");
    }

    private void showDots(int count) {
        shown = count;
        SpannableString dots = new SpannableString("...");
        if (count < 3) {
            dots.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), count, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(dots);
    }
}
