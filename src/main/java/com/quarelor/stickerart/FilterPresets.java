/*
 * Builds the photo-filter presets offered for stickers, each as a fresh Filter from the
 * photofilters library that callers can apply to a bitmap. Most presets add one ToneCurveSubfilter
 * whose knot arrays are, in order, the composite RGB curve and then the red, green and blue
 * curves, with null for any curve left out. The rest use single brightness, contrast,
 * colour-overlay or saturation subfilters. Every method is static and builds its arrays and Filter
 * anew on each call, so no state is shared between presets or callers.
 */
package com.quarelor.stickerart;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

public final class FilterPresets {

    /**
     * Composite curve only: knots below the diagonal in the shadows (34→6, 69→23) darken dark
     * tones, while 150→154 and 207→233 lift the upper mid-tones slightly.
     */
    public static Filter getStarLitFilter() {
        Point[] rgbKnots = {new Point(0, 0), new Point(34, 6), new Point(69, 23), new Point(100, 58), new Point(150, 154), new Point(176, 196), new Point(207, 233), new Point(255, 255)};
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
        return filter;
    }

    /**
     * Only the red curve is set, pulling red down in the shadows and mids (86→34, 117→41) and up
     * above 170 (200→214). The brightness step of 30 and the contrast step of 1f are appended
     * after the curve, in that order.
     */
    public static Filter getBlueMessFilter() {
        Point[] redKnots = {new Point(0, 0), new Point(86, 34), new Point(117, 41), new Point(146, 80), new Point(170, 151), new Point(200, 214), new Point(225, 242), new Point(255, 255)};
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(null, redKnots, null, null));
        filter.addSubFilter(new BrightnessSubfilter(30));
        filter.addSubFilter(new ContrastSubfilter(1f));
        return filter;
    }

    /**
     * The composite curve darkens (80→43, 149→102) while each colour curve lifts its channel (red
     * 125→147, green 103→130, blue 75→112), so overall tone drops as colour values rise.
     */
    public static Filter getAweStruckVibeFilter() {
        Point[] rgb = {new Point(0, 0), new Point(80, 43), new Point(149, 102), new Point(201, 173), new Point(255, 255)};
        Point[] red = {new Point(0, 0), new Point(125, 147), new Point(177, 199), new Point(213, 228), new Point(255, 255)};
        Point[] green = {new Point(0, 0), new Point(57, 76), new Point(103, 130), new Point(167, 192), new Point(211, 229), new Point(255, 255)};
        Point[] blue = {new Point(0, 0), new Point(38, 62), new Point(75, 112), new Point(116, 158), new Point(171, 204), new Point(212, 233), new Point(255, 255)};

        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }

    /**
     * Only blue is curved, through the single middle knot 165→114, which lowers blue mid-tones and
     * leaves the 0 and 255 ends fixed.
     */
    public static Filter getLimeStutterFilter() {
        Point blue[] = {new Point(0, 0), new Point(165, 114), new Point(255, 255)};
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(null, null, null, blue));
        return filter;
    }
    /**
     * No knot array is passed for any channel, so the one subfilter carries no curve data of its
     * own.
     */
    public static Filter Orginal() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(null, null, null, null));
        return filter;
    }
    /**
     * The composite knot 174→109 darkens mids, while the red, green and blue curves each raise
     * their low tones (red 70→114, green 109→138, blue 113→152).
     */
    public static Filter getNightWhisperFilter() {
        Point[] rgb = {new Point(0, 0), new Point(174, 109), new Point(255, 255)};
        Point[] red = {new Point(0, 0), new Point(70, 114), new Point(157, 145), new Point(255, 255)};
        Point[] green = {new Point(0, 0), new Point(109, 138), new Point(255, 255)};
        Point[] blue = {new Point(0, 0), new Point(113, 152), new Point(255, 255)};
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }
    /**
     * Holds only a contrast step of 1.2f, the same subfilter that ContrastEf builds.
     */
    public static Filter Vig(){
        Filter filter = new Filter();

        filter.addSubFilter(new ContrastSubfilter(1.2f));
        return filter;

    }
    /**
     * Overlay depth 100 with red and green weights of 0.2 and a blue weight of 0.
     */
    public static Filter Color(){
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
        return filter;

    }
    /**
     * Saturation factor 0 removes all colour saturation, leaving a greyscale image.
     */
    public static Filter Blackwh(){
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(0f));
        return filter;

    }
    public static Filter ContrastEf(){
        Filter filter = new Filter();

        filter.addSubFilter(new ContrastSubfilter(1.2f));
        return filter;

    }
    /**
     * The composite curve first drops (80→32, 101→60) and then climbs steeply (112→132, 144→180),
     * making the mid-tones steeper and raising contrast there.
     */
    public static Filter photoshop(){
        Point[] rgb = {new Point(0, 0), new Point(80, 32), new Point(101, 60),new Point(112, 132),new Point(144, 180),new Point(184, 194), new Point(205, 229),new Point(255, 255)};
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, null, null, null));
        return filter;
    }

    /**
     * Near-diagonal composite curve, with red lifted (94→108), green lowered (137→124) and blue
     * pulled down hard in the low range (94→41).
     */
    public static Filter curves01(){
        Point[] rgb = {new Point(0, 0), new Point(48, 49), new Point(107, 97),new Point(255, 255)};
        Point[] red = {new Point(0, 0), new Point(94, 108),new Point(255, 255)};
        Point[] green = {new Point(0, 0), new Point(137, 124), new Point(255, 255)};
        Point[] blue = {new Point(0, 0), new Point(94, 41), new Point(184, 140), new Point(255, 255)};


        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }
    /**
     * Uses the same composite curve as curves04, with strong lifts on blue in the shadows (39→139)
     * and on red in the upper mids (169→219).
     */
    public static Filter curves02(){
        Point[] rgb = {new Point(0, 0),new Point(72, 28),new Point(100, 56),new Point(116, 71),new Point(147, 91),new Point(170, 114), new Point(209, 182),new Point(255, 255)};
        Point[] red = {new Point(0, 0),new Point(86, 95),new Point(96, 125),new Point(169, 219),new Point(255, 255)};
        Point[] green = {new Point(0, 0),new Point(48, 50),new Point(75, 107),new Point(86, 129),new Point(115, 163),new Point(152, 189), new Point(255, 255)};
        Point[] blue = {new Point(0, 0),new Point(39, 139),new Point(58, 168),new Point(111, 205),new Point(191, 228),new Point(255, 255)};


        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }
    /**
     * The blue curve starts at 35 and ends at 226 rather than 0 and 255, so blue output stays
     * between those values. The composite knot 91→162 brightens the low and middle tones.
     */
    public static Filter curves03(){
        Point[] rgb = {new Point(0, 0), new Point(91, 162), new Point(255, 255)};
        Point[] red = {new Point(0, 0),new Point(63, 82),new Point(123, 138),new Point(185, 167), new Point(255, 255)};
        Point[] green = {new Point(0, 0),new Point(52, 42),new Point(102, 123),new Point(190, 177), new Point(255, 255)};
        Point[] blue = {new Point(0, 35),new Point(111, 130),new Point(255, 226)};


        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }
    /**
     * The green curve has only its two end knots, a straight line from (0,0) to (255,255); red and
     * blue carry the colour change.
     */
    public static Filter curves04(){
        Point[] rgb = {new Point(0, 0), new Point(72, 28),new Point(100, 56), new Point(116, 71), new Point(147, 91),new Point(170, 114), new Point(209, 182),new Point(255, 255)};
        Point[] red = {new Point(0, 0),new Point(55, 75), new Point(123, 89),new Point(152, 140),new Point(188, 196),  new Point(255, 255)};
        Point[] green = {new Point(0, 0), new Point(255, 255)};
        Point[] blue = {new Point(0, 0),new Point(66, 69), new Point(132, 151),new Point(192, 146),new Point(255, 255)};


        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }
    /**
     * Red and green are straight lines, so only the composite curve (74→40, 162→198) and the blue
     * curve change the image.
     */
    public static Filter curves05(){
        Point[] rgb = {new Point(0, 0), new Point(74, 40), new Point(121, 141), new Point(162, 198), new Point(255, 255)};
        Point[] red = {new Point(0, 0), new Point(255, 255)};
        Point[] green = {new Point(0, 0),new Point(255, 255)};
        Point[] blue = {new Point(0, 0),new Point(102, 97),new Point(169, 204),new Point(255, 255)};



        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(rgb, red, green, blue));
        return filter;
    }
}
