package com.obletix.data;

/**
 * A point as it is stored (Gson) with a saved collage.
 */
public class VectorStore {

    public float x;
    public float y;

    public VectorStore(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
