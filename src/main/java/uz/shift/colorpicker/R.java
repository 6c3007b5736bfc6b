package uz.shift.colorpicker;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int colors = 2130968745;
        public static final int orientation = 2130969000;
        public static final int selectedColorIndex = 2130969047;

        private attr() {
        }
    }

    public static final class id {
        public static final int horizontal = 2131296440;
        public static final int vertical = 2131296679;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] LineColorPicker = new int[]{attr.colors, attr.orientation, attr.selectedColorIndex};
        public static final int LineColorPicker_colors = 0;
        public static final int LineColorPicker_orientation = 1;
        public static final int LineColorPicker_selectedColorIndex = 2;

        private styleable() {
        }
    }
}
