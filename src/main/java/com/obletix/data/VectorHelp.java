/*
 * Point-in-rectangle test with inclusive edges, so a point exactly on a border counts as inside.
 */
package com.obletix.data;

import android.graphics.RectF;

public class VectorHelp {

    public static boolean isInsideRect(RectF rectF, float x, float y) {
        boolean isX, isY;

        // An inverted rectangle, with left greater than right, contains no point.
        isX = rectF.left <= x && rectF.right >= x;
        isY = rectF.top <= y && rectF.bottom >= y;

        if(isX && isY) {
            return true;
        } else {
            return false;
        }
    }

}
