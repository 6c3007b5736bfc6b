// Stand-in written for this project for the photofilters library's ToneCurveSubfilter: a natural
// cubic spline through the knots, as a 0..255 lookup table; the RGB curve first, then each channel's.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubfilter implements SubFilter {
    private final int[] red = new int[256], green = new int[256], blue = new int[256];

    /** Knots with ascending x, in 0..255; a null curve is none. */
    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        int[] rgb = curve(rgbKnots), r = curve(redKnots), g = curve(greenKnots), b = curve(blueKnots);
        for (int i = 0; i < 256; i++) {
            red[i] = r[rgb[i]];
            green[i] = g[rgb[i]];
            blue[i] = b[rgb[i]];
        }
    }

    @Override
    public void process(int[] argb) {
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            argb[i] = (c & 0xff000000) | red[(c >> 16) & 0xff] << 16 | green[(c >> 8) & 0xff] << 8 | blue[c & 0xff];
        }
    }

    private static int[] curve(Point[] k) {
        int[] t = new int[256];
        int n = k == null ? 0 : k.length;
        if (n < 2) {
            for (int i = 0; i < 256; i++) t[i] = i;
            return t;
        }
        // Second derivatives m of the natural spline (m[0] = m[n-1] = 0), by the tridiagonal sweep.
        double[] m = new double[n], c = new double[n], d = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = k[i].x - k[i - 1].x, h1 = k[i + 1].x - k[i].x;
            double r = (k[i + 1].y - k[i].y) / h1 - (k[i].y - k[i - 1].y) / h0;
            double den = (h0 + h1) / 3 - h0 / 6 * c[i - 1];
            c[i] = h1 / 6 / den;
            d[i] = (r - h0 / 6 * d[i - 1]) / den;
        }
        for (int i = n - 2; i > 0; i--) m[i] = d[i] - c[i] * m[i + 1];
        int j = 0;
        for (int v = 0; v < 256; v++) {
            double y;
            if (v <= k[0].x) {
                y = k[0].y;
            } else if (v >= k[n - 1].x) {
                y = k[n - 1].y;
            } else {
                while (v > k[j + 1].x) j++;
                double h = k[j + 1].x - k[j].x, a = (k[j + 1].x - v) / h, b = (v - k[j].x) / h;
                y = a * k[j].y + b * k[j + 1].y + ((a * a * a - a) * m[j] + (b * b * b - b) * m[j + 1]) * h * h / 6;
            }
            t[v] = Filter.clamp((float) y);
        }
        return t;
    }
}
