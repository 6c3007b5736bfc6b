// Stand-in written for this project for the photofilters library's geometry.Point: a tone curve knot.
package com.zomato.photofilters.geometry;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
