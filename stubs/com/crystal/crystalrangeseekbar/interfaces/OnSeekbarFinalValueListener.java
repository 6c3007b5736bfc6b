/*
 * Stand-in for OnSeekbarFinalValueListener of the crystalrangeseekbar library, written for
 * this project (not the library's code): told of the value when the thumb is let go.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarFinalValueListener {
    void finalValue(Number value);
}
