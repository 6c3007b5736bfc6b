package uz.shift.colorpicker;

/**
 * Told the colour of the cell the user picked on a LineColorPicker.
 */
public interface OnColorChangedListener {
    void onColorChanged(int c);
}
