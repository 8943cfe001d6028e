/*
 * Renders the final blended image off-screen from a back image file and a list of sticker
 * descriptions. getBlendedImage decodes the back image with its rotation and scales it to the
 * limit from getMaxSize. It copies the result onto a new ARGB_8888 canvas, then draws each
 * sticker: decoded from its path, mirrored when flipped, edge-faded by makeBlendSticker and placed
 * with a matrix. Sticker positions are multiplied by getUpScale, which is 2 when the limit is
 * 2048. cleanUp recycles the back bitmap kept in the field.
 */
package com.obletix.blend.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.obletix.data.Vector2D;
import com.obletix.graphics.ImageHelper;
import com.obletix.graphics.RenderHelper;
import com.obletix.help.SettingsHelper;

import java.util.ArrayList;
import java.util.Collections;

public class BlendImageGenerator {
    private static final String LOG_TAG =  "BlendImageGenerator";

    private Bitmap backBitmap;
    private String backImagePath;
    private int backRotation;
    private ArrayList<StickerData> stickerArray;
    private Paint paint;
    private Context context;

    public BlendImageGenerator(String backImagePath, int backRotation, ArrayList<StickerData> stickerArray, Context context) {
        this.backImagePath = backImagePath;
        this.backRotation = backRotation;
        this.stickerArray = stickerArray;
        this.context = context;
    }

    private void drawStickers(Canvas canvas) {
        float upScale = getUpScale();

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        // The comparator sorts by descending drawOrder and the loop walks backwards, so the lowest
        // order is drawn first and the highest ends on top. E.g. orders 0,2,1 sort to 2,1,0 and
        // are drawn as 0,1,2. The sort reorders the caller's list in place.
        Collections.sort(stickerArray, StickerData.drawOrderComparator);
        for (int i = stickerArray.size() - 1; i >= 0; i--) {
            Log.i(LOG_TAG, "drawStickers i: " + i);
            StickerData stickerData = stickerArray.get(i);
            if (stickerData != null) {
                Log.i(LOG_TAG, "stickerData != null");
                Bitmap stickerBitmap = getStickerBitmapToDraw(stickerData);
                if (stickerBitmap != null) {
                    Log.i(LOG_TAG, "stickerBitmap != null");

                    // Ratio of the decoded width to the sticker's width field. When rendering at
                    // double size and the decoded bitmap is under 1.9 times that width, the scale
                    // is doubled. E.g. with stickerWidth 500, a decoded width of 800 gives 1.6, so
                    // the factor is 2; a decoded width of 1000 gives 2.0, so the factor stays 1.
                    float widthBefUpscale = (stickerBitmap.getWidth() / stickerData.stickerWidth);
                    float upscaleAddition = 1.0f;
                    if ((upScale > 1.9f) && widthBefUpscale < 1.9f) {
                        upscaleAddition = 2.0f;
                    }

                    // The order matters: the bitmap is centred on the origin, scaled, rotated
                    // about that centre (rotation is kept in radians), then moved to the upscaled
                    // position.
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postTranslate(-(stickerBitmap.getWidth() / 2.0f),
                            -(stickerBitmap.getHeight() / 2.0f));
                    matrix.postScale(stickerData.stickerScaleX * upscaleAddition,
                            stickerData.stickerScaleY * upscaleAddition);
                    matrix.postRotate(Vector2D.getDegreesFromRadians(stickerData.rotation));
                    matrix.postTranslate(stickerData.stickerPosition.getX() * upScale, stickerData.stickerPosition.getY() * upScale);

                    // Alpha comes from the sticker's transparency percent and is reset to 255
                    // after the draw, so the shared paint does not carry it to the next sticker.
                    paint.setAlpha(stickerData.getAplhaValue());
                    Bitmap stickerDrawBitmap = makeBlendSticker(stickerData, stickerBitmap);
                    canvas.drawBitmap(stickerDrawBitmap, matrix, paint);
                    paint.setAlpha(255);
                }
            }
        }
    }

    /**
     * Returns 1024 by default and 2048 when the render quality level is above 1. It returns 1024
     * again whenever the default-quality setting is 0, which overrides the device level.
     */
    private int getMaxSize() {
        int maxSizeByDevice = 1024;
        int qualityLevel = RenderHelper.getQualityLevel();
        if (qualityLevel > 1) {
            maxSizeByDevice = 2048;
        }
        int defaultQuality = SettingsHelper.getDefaultQuality(context);
        if (defaultQuality == 0) {
            maxSizeByDevice = 1024;
        }
        return maxSizeByDevice;
    }

    private Bitmap getStickerBitmapToDraw(StickerData stickerData) {
        int maxSize = getMaxSize();
        // Decoded with rotation 0 and capped at the size limit; a null result makes drawStickers
        // skip the sticker.
        Bitmap stickerBitmap = ImageHelper.getSmallerBitmap(stickerData.stickerPath, 0, maxSize);
        if (stickerBitmap != null) {
            if (stickerData.isFLipped) {
                stickerBitmap = ImageHelper.mirror(stickerBitmap);
            }
        }
        return stickerBitmap;
    }

    private float getUpScale() {
        float upScale = 1.0f;
        int maxSize = getMaxSize();
        if (maxSize > 1024) {
            upScale = 2.0f;
        }
        return upScale;
    }


    /**
     * Blend 0 or below returns the input bitmap as is. Otherwise the sticker edges are faded by
     * erasing blurred strokes along all four borders. The blend canvas shows stickers with it too.
     */
    public static Bitmap makeBlendSticker(StickerData stickerData, Bitmap stickerBitmap) {
        if (stickerData.blend <= 0) {
            return stickerBitmap;
        }

        Matrix matrix = new Matrix();
        Bitmap tmpBitmap = Bitmap.createBitmap(stickerBitmap, 0, 0, stickerBitmap.getWidth(),
                stickerBitmap.getHeight(), matrix, true);

        int w = tmpBitmap.getWidth();
        int h = tmpBitmap.getHeight();
        int biggerSide = h;

        if (w > h) {
            biggerSide = w;
        }

        // The edges are erased on this new ARGB_8888 bitmap, so the bitmap passed in is not
        // altered.
        Bitmap clipedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        clipedBitmap.setHasAlpha(true);
        Canvas clippedBmpCanvas = new Canvas(clipedBitmap);

        clippedBmpCanvas.drawBitmap(tmpBitmap, 0, 0, null);

        Paint ppaint = new Paint();
        ppaint.setFilterBitmap(true);
        ppaint.setAntiAlias(true);
        ppaint.setStyle(Paint.Style.STROKE);
        ppaint.setStrokeCap(Paint.Cap.ROUND);
        ppaint.setStrokeJoin(Paint.Join.ROUND);

        // clear blurred strokes along the edges to fade the sticker border
        ppaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        ppaint.setColor(Color.RED);
        ppaint.setDither(true);
        ppaint.setStrokeJoin(Paint.Join.BEVEL);

        // The stroke width grows with blend as a share of half the longer side. E.g. a 400x300
        // sticker with blend 50 gives strokes of 200 * 0.5 = 100 px, blurred with a radius of
        // about 33.3. Each stroke is centred on an edge, so about half its width, plus the blur,
        // falls inside the bitmap.
        float blurlimit = biggerSide / 2.0f;

        float fwidth = blurlimit * (stickerData.blend / 100.0f);
        ppaint.setAntiAlias(true);
        ppaint.setStrokeWidth(fwidth);
        ppaint.setMaskFilter(new BlurMaskFilter(fwidth / 3.0f, BlurMaskFilter.Blur.NORMAL));
        // The four lines trace the top, left, bottom and right edges.
        clippedBmpCanvas.drawLine(0.0f, 0.0f, w, 0.0f, ppaint);
        clippedBmpCanvas.drawLine(0.0f, 0.0f, 0.0f, h, ppaint);
        clippedBmpCanvas.drawLine(0.0f, h, w, h, ppaint);
        clippedBmpCanvas.drawLine(w, 0.0f, w, h, ppaint);

        return clipedBitmap;
    }

    private void prepareBackBitmap() {
        int maxSize = getMaxSize();
        // Decoded with its rotation at up to twice the limit, then resized down to the limit; the
        // intermediate bitmap is recycled once the resized one exists.
        backBitmap = ImageHelper.getSmallerBitmap(backImagePath, backRotation, maxSize * 2);
        if (backBitmap != null) {
            Bitmap newBitmap =  ImageHelper.getResizedBitmap(backBitmap, maxSize);
            backBitmap.recycle();
            backBitmap = newBitmap;
        }
    }

    public void cleanUp(){
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
        }
    }

    /**
     * Returns null when the back image cannot be decoded.
     */
    public Bitmap getBlendedImage(){
        prepareBackBitmap();
        Bitmap finalImage = null;
        if (backBitmap != null) {
            Matrix matrix = new Matrix();
            Bitmap backBitmap02 = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(), backBitmap.getHeight(), matrix, true);

            finalImage = Bitmap.createBitmap(backBitmap02.getWidth(), backBitmap02.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalImage);
            finalCanvas.drawBitmap(backBitmap02, 0.0f, 0.0f, null);

            drawStickers(finalCanvas);
        }
        return finalImage;
    }
}
