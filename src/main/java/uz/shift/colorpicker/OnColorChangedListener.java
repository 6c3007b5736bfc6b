/*
 * Stand-in for OnColorChangedListener of the uz.shift colorpicker library, written for this
 * project (not the library's code): told the colour of the cell the user picked on a LineColorPicker.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
