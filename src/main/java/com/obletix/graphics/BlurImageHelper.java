/*
 * Static bitmap helpers, each returning a new bitmap built from a source. One applies a
 * RenderScript blur, one redraws the source into a chosen Bitmap.Config, and two place the source
 * centred on a transparent ARGB_8888 canvas. Of those two, one enlarges the canvas by a border and
 * the other keeps the source's size and shrinks the source. They share no state, so they can be
 * called in any order.
 */
package com.obletix.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class BlurImageHelper {

    private static final String LOG_TAG = "BlurImageHelper";

    /**
     * Copies src into an allocation and blurs it into an output allocation of the same type. It
     * then copies the result into a fresh bitmap and destroys every RenderScript object. amount is
     * the radius, which ScriptIntrinsicBlur accepts only above 0 and up to 25.
     */
    public static Bitmap blurImage(Bitmap src, int amount, Context context) {
        Bitmap blurredBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context.getApplicationContext());

        Allocation inputAllocation = Allocation.createFromBitmap(rs, src);
        Allocation outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());

        // U8_4 is four unsigned bytes per pixel, the layout of ARGB_8888.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(amount);
        blur.setInput(inputAllocation);
        blur.forEach(outputAllocation);

        outputAllocation.copyTo(blurredBitmap);
        inputAllocation.destroy();
        outputAllocation.destroy();
        blur.destroy();
        rs.destroy();
        return blurredBitmap;
    }

    public static Bitmap convertToConfig(Bitmap src, Bitmap.Config config) {
        Bitmap modifiedBm = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
        Canvas canvas = new Canvas(modifiedBm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.drawBitmap(src, 0, 0, paint);
        return modifiedBm;
    }

    public static Bitmap getBitmapWithPadding(Bitmap source, int paddingPixels) {
        // A 100×60 source with padding 10 gives 120×80; the matrix moves the source centre to the
        // origin and then to (60, 40), so it is drawn at (10, 10).
        int newW = source.getWidth() + 2 *paddingPixels;
        int newH = source.getHeight() + 2 *paddingPixels;
        Log.i(LOG_TAG, "getBitmapWithPadding()");
        Log.i(LOG_TAG, "newW: " + newW + "newH: " + newH);
        Bitmap modifiedBm = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(modifiedBm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.postTranslate(- source.getWidth()/2f, - source.getHeight()/2f);
        matrix.postTranslate(newW /2, newH /2);
        canvas.drawBitmap(source, matrix, paint);
        return modifiedBm;
    }

    public static Bitmap getBitmapWithPadding02(Bitmap source, float percent) {
        int newW = source.getWidth();
        int newH = source.getHeight();
        // percent 20 gives factor 0.8, so a 200×100 source is drawn 160×80 at (20, 10) on a canvas
        // of its own size.
        float factor = (100-percent)/100f;
        Bitmap modifiedBm = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(modifiedBm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.postTranslate(- source.getWidth()/2f, - source.getHeight()/2f);
        matrix.postScale(factor, factor);
        matrix.postTranslate(newW /2, newH /2);
        canvas.drawBitmap(source, matrix, paint);
        return modifiedBm;
    }
}
