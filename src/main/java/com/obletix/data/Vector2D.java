/*
 * A mutable float pair with a copy method and a radian-to-degree helper. makeCopy returns a
 * separate instance, so a later set on one leaves the other unchanged.
 */
package com.obletix.data;

/**
 * A mutable 2-D point or vector.
 */
public class Vector2D {

    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D makeCopy() {
        return new Vector2D(x, y);
    }

    public static float getDegreesFromRadians(float radians) {
        return (float) Math.toDegrees(radians);
    }
}
