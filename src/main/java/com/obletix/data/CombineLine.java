package com.obletix.data;

/**
 * The divider line between combined images: its colour and its width.
 */
public class CombineLine {

    public int lineColor;
    public int lineSize;
}
