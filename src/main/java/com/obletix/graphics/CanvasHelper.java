/*
 * Draws one straight segment on a canvas by building a two-point Path and drawing it with the
 * given paint.
 */
package com.obletix.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class CanvasHelper {

    public static void drawPath(Canvas canvas, float startX, float startY, float endX, float endY, Paint paint) {
        Path shapePath = new Path();
        shapePath.moveTo(startX, startY);
        shapePath.lineTo(endX, endY);
        canvas.drawPath(shapePath, paint);
    }

}
