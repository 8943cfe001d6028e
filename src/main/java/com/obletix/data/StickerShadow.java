/*
 * Renders a sticker bitmap with optional edge smoothing and an offset drop shadow, controlled by
 * the percentage-style values set through the setters. getFinalBmp takes the padded, optionally
 * smoothed bitmap from getSmoothBmp, draws the shadow from getShadowBmp behind it, and returns a
 * new bitmap. The black shadow and the last smoothed result are cached in fields. The methods that
 * read or fill these caches are synchronized, so concurrent callers use them one at a time.
 */
package com.obletix.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.obletix.graphics.BlurImageHelper;
import com.obletix.graphics.ImageHelper;
import com.obletix.sticker.StickerEffects;

public class StickerShadow {


    private String LOG_TAG = "StickerShadow";

    /**
     * The same padding value is used in getShadowBmp and getSmoothBmp.
     */
    final float sizePercentage = 10.0f;

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setSmooth(int smooth) {
        this.smooth = smooth;
    }

    public void setTrans(int trans) {
        this.trans = trans;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * The formulas below treat shadow, smooth and trans as 0 to 100; a shadow or smooth value of 0
     * turns that effect off.
     */
    private int shadow = 0;
    private int smooth = 0;
    private int trans = 0;
    private int shadowColor = Color.BLACK;

    private Bitmap orgBmp;
    private Bitmap shadowBmp;
    private Bitmap smoothBmp;

    public StickerShadow(Bitmap bmp) {
        this.orgBmp = bmp;
    }

    /**
     * The black shadow is built once from the original and then reused; a non-black color produces
     * a fresh tinted copy on every call.
     */
    private synchronized Bitmap getShadowBmp(Context context) {
        if(shadowBmp == null) {
            Bitmap bmp = BlurImageHelper.getBitmapWithPadding02(orgBmp, sizePercentage);
            shadowBmp = StickerEffects.makeShadow02(bmp, 512, 10, context);
        }
        if(shadowColor != Color.BLACK) {
            return StickerEffects.makeShadowColor(shadowBmp, context, shadowColor);
        } else {
            return shadowBmp;
        }
    }


    /**
     * Direct mapping: trans 0 gives alpha 13 and trans 100 gives 255.
     */
    private int getTransAlphalValueOld() {
        float transFloat = ((float)trans) / 100f;
        int alphaValue = Math.round((242 * transFloat)) + 13;

        Log.i(LOG_TAG, "alphaValue: " + alphaValue);
        return alphaValue;
    }

    /**
     * Inverted mapping used for the shadow: trans 0 gives 255, trans 100 gives 13, and trans 50
     * gives round(121) + 13 = 134, so the shadow never drops below alpha 13.
     */
    private int getTransAlphalValue() {
        float transFloat = (100f - trans) / 100f;
        int alphaValue = Math.round((242 * transFloat)) + 13;

        Log.i(LOG_TAG, "alphaValue: " + alphaValue);
        return alphaValue;
    }


    public synchronized Bitmap getFinalBmp(Context context) {
        Bitmap smoothBitmap = getSmoothBmp(context);

        int width = smoothBitmap.getWidth();
        int height = smoothBitmap.getHeight();

        float biggerDim = ImageHelper.getBiggerDim(smoothBitmap);
        // The offset scales with the larger side: shadow 50 on a 400-pixel side gives 0.5 * 400 /
        // 40 = 5 px to the right and 2.5 px down.
        float shadowOffset = ((float)shadow) / 100f * biggerDim / 40f;

        Bitmap retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        if(shadow > 0) {
            paint.setAlpha(getTransAlphalValue());
            Bitmap shadowBitmap = getShadowBmp(context);
            Matrix shadowMatrix = new Matrix();
            // The shadow is centred on the output whatever its own size, then shifted by the
            // offset; the integer halves of width and height drop half a pixel on odd sizes.
            shadowMatrix.postTranslate(-shadowBitmap.getWidth() / 2f, -shadowBitmap.getHeight() / 2f);
            shadowMatrix.postTranslate(width / 2 + shadowOffset, height / 2 + (shadowOffset / 2f));
            canvas.drawBitmap(shadowBitmap, shadowMatrix, paint);
        }

        // Reset so the sticker itself is drawn opaque after the shadow's reduced alpha.
        paint.setAlpha(255);

        Matrix matrix = new Matrix();
        matrix.postTranslate(-width / 2f, -height / 2f);
        // The two translations cancel apart from integer division, so an odd width of 5 puts the
        // sticker at x = -0.5.
        matrix.postTranslate(width / 2, height / 2);
        canvas.drawBitmap(smoothBitmap, matrix, paint);

        return retBitmap;
    }

    /**
     * Radius of the cached smoothBmp, 0 until the first smoothing run.
     */
    private int lastRadius = 0;
    public synchronized Bitmap getSmoothBmp(Context context) {
        // Padding is recomputed on every call, even when the cached result is returned.
        Bitmap padBitnap = BlurImageHelper.getBitmapWithPadding02(orgBmp, sizePercentage);

        int width = padBitnap.getWidth();
        int height = padBitnap.getHeight();

        int radius = 0;

        if(smooth > 0) {
            // smooth 50 gives round(3.0) = 3 and 100 gives 6, while values below 9 round to 0 and
            // skip smoothing; the clamps only matter for inputs outside 0 to 100.
            radius = Math.round(6f * (((float)smooth) / 100f));


            if(radius < 0) {
                radius = 0;
            }
            if(radius > 25) {
                radius = 25;
            }
        }

        // The cache is keyed only on radius, so a result is reused even if the original bitmap's
        // contents change.
        if(radius > 0) {
            // reuse the cached result when the radius has not changed
            if(lastRadius == radius) {
                if(smoothBmp != null) {
                    return smoothBmp;
                }
            }


            Bitmap retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(retBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            // The blurred mask is drawn first; SRC_IN then keeps the padded bitmap's colors only
            // where the mask has alpha, which softens the edges.
            Bitmap blurredMask = StickerEffects.makeShadow02(padBitnap, 256, radius, context);
            canvas.drawBitmap(blurredMask, 0, 0, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(padBitnap, 0, 0, paint);

            lastRadius = radius;
            smoothBmp = retBitmap;

            return smoothBmp;
        }
        // Without smoothing, the padded copy is returned and not cached.
        return padBitnap;
    }



}
