/*
 * Holds one tile's x and y start and end values; the constructor sets them, but they are public
 * and can change later.
 */
package com.obletix.collage.data;

public class CollageRect {
    public float xStart;
    public float xEnd;
    public float yStart;
    public float yEnd;

    public CollageRect(float xStart, float xEnd, float yStart, float yEnd) {
        this.xStart = xStart;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.yEnd = yEnd;
    }
}
