package com.quarelor.stickerart;

import android.content.Context;
import android.util.AttributeSet;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

/**
 * The frame opacity slider: its value is used directly as the frame's alpha, so it runs from 0
 * to 1 and starts at 1 (frame fully opaque).
 */
public class CrystalOtippo extends CrystalSeekbar {

    public CrystalOtippo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0f);
        setMaxValue(1f);
        setMinStartValue(1f);
    }
}
