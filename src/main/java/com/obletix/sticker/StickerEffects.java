/*
 * Builds sticker bitmaps with a soft drop shadow, or as a single-colour silhouette. addShadow02
 * makes a transparent canvas the size of the source. When shadowPercent is positive it first draws
 * the blurred alpha-only shadow from makeShadow02, shifted right and down, then draws the original
 * centred on top. makeShadow02 shrinks the source to a fixed long side, blurs it at that size and
 * stretches the result back to the source's bigger dimension. makeShadowColor keeps the source's
 * alpha and replaces every colour with one given colour.
 */
package com.obletix.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.obletix.graphics.BlurImageHelper;
import com.obletix.graphics.ImageHelper;

public class StickerEffects {

    private static final String LOG_TAG = "StickerEffects";

    public static Bitmap addShadow02(Bitmap originalBitmap, int shadowPercent, Context context) {


        int bitmapsWidth = originalBitmap.getWidth();
        int bitmapsHeight = originalBitmap.getHeight();
        // At 100 percent the shadow offset is one fortieth of the sticker's bigger dimension.
        final float SHAODOW_FACTOR_100PERCENT = 40.0f;

        int stickerSizeDimensionPx = ImageHelper.getBiggerDim(originalBitmap);
        // Example: shadowPercent 50 on a sticker whose bigger side is 800 px gives 0.5 * 800 / 40
        // = 10 px.
        float shadowPx = (shadowPercent / 100.0f) * stickerSizeDimensionPx / SHAODOW_FACTOR_100PERCENT;

        Bitmap finalBitmap = Bitmap.createBitmap(bitmapsWidth, bitmapsHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //Create a new paint object
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        if (shadowPercent > 0) {
            // The shadow is built from a copy whose long side is 512 px, blurred with reduction
            // 10, then scaled back to the sticker's size.
            Bitmap shadowBitmap = makeShadow02(originalBitmap, 512, 10, context);
            Matrix matrix = new Matrix();
            // Centres the shadow on the origin, then moves it to the canvas centre plus shadowPx
            // right and half of shadowPx down. Any part pushed past the same-size canvas is
            // clipped.
            matrix.postTranslate(-shadowBitmap.getWidth() / 2.0f, -shadowBitmap.getHeight() / 2.0f);
            matrix.postTranslate(bitmapsWidth / 2 + shadowPx, bitmapsHeight / 2 + shadowPx/2);
            canvas.drawBitmap(shadowBitmap, matrix, paint);
        }

        Matrix matrix = new Matrix();
        matrix.postTranslate(-originalBitmap.getWidth() / 2.0f, -originalBitmap.getHeight() / 2.0f);
        // Centres the original over the canvas after the shadow, so the sticker covers the shadow
        // except where the offset shows.
        matrix.postTranslate(bitmapsWidth / 2, bitmapsHeight / 2);
        canvas.drawBitmap(originalBitmap, matrix, paint);

        return finalBitmap;
    }

    public static Bitmap makeShadow02(Bitmap originalBitmap, int bitmapSizeBigDimen, int blurReduction, Context context) {

        int bitmapsWidth = originalBitmap.getWidth();
        int bitmapsHeight = originalBitmap.getHeight();

        int bigDimension = ImageHelper.getBiggerDim(originalBitmap);

        // ALPHA_8 stores only coverage. When it is drawn, the Paint's colour supplies the tint,
        // which is black for a default Paint.
        Bitmap shadowBitmap = Bitmap.createBitmap(bitmapsWidth, bitmapsHeight, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(shadowBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //Create a new paint object
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        // Resizes before blurring, so the blur always works on an image whose long side is
        // bitmapSizeBigDimen.
        Bitmap scaledBitmap = ImageHelper.getResizedBitmap(originalBitmap, bitmapSizeBigDimen);
        scaledBitmap = BlurImageHelper.blurImage(scaledBitmap, blurReduction, context);


        // Factor that undoes the resize. Example: bigger side 1024 and target 512 give 2.0, so the
        // blurred copy is drawn at twice its size.
        float scaleShadowThisTimeUp = (float)bigDimension / (float)bitmapSizeBigDimen;

        Matrix matrix = new Matrix();
        matrix.postTranslate(-scaledBitmap.getWidth() / 2.0f, -scaledBitmap.getHeight() / 2.0f);
        // Scaling happens after centring on the origin, so the image grows about its own centre
        // before moving to the canvas centre.
        matrix.postScale(scaleShadowThisTimeUp, scaleShadowThisTimeUp);
        matrix.postTranslate(bitmapsWidth / 2, bitmapsHeight / 2);
        canvas.drawBitmap(scaledBitmap, matrix, paint);



        return shadowBitmap;
    }

    public static Bitmap makeShadowColor(Bitmap originalBitmap, Context context, int shadowColor) {
        int bitmapsWidth = originalBitmap.getWidth();
        int bitmapsHeight = originalBitmap.getHeight();

        Bitmap colorBitmap = Bitmap.createBitmap(bitmapsWidth, bitmapsHeight, Bitmap.Config.ARGB_8888);
        Canvas colorCanvas = new Canvas(colorBitmap);
        // Fills the whole canvas with the target colour; its alpha carries into the result.
        colorCanvas.drawColor(shadowColor);

        Bitmap shadowBitmap = Bitmap.createBitmap(bitmapsWidth, bitmapsHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //Create a new paint object
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        canvas.drawBitmap(originalBitmap, 0,0, paint);
        // SRC_IN keeps the colour layer only where the original already drew pixels, scaled by
        // their alpha. Transparent areas stay transparent and the shape keeps its soft edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(colorBitmap, 0, 0, paint);

        return shadowBitmap;
    }


}
