/*
 * Stand-in for OnSeekbarChangeListener of the crystalrangeseekbar library, written for this
 * project (not the library's code): told of each value while the thumb moves.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
