/*
 * Draws a small preview bitmap of one collage layout: a background, a light-gray rectangle for
 * each image cell, and the given text centered in each text cell. getPreviewImage redoes all the
 * work on each call, in a fixed order. It picks the text color from dark mode, works out the
 * output size from the maximum dimensions and the layout's view scale, gets the cell rectangles
 * from the layout at that size (inset by the border when one is set), and then paints. It
 * synchronizes on the instance because the adapter calls it from background threads.
 */
package com.obletix.collage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.obletix.collage.data.CollageLayout;
import com.obletix.graphics.ImageHelper;
import com.obletix.imagecombiner.R;

import java.util.ArrayList;

public class CollageGenerator {
    private final static String TAG = "CollageGenerator";
    /**
     * One icon shared by all instances, loaded lazily once under the class lock.
     */
    private static Bitmap addCollageIcon = null;

    private Paint textPaint;
    private Paint rectPaint;


    private CollageLayout collageLayout = null;
    private boolean isDarkMode = false;
    private Typeface typeface = null;

    private final Context context;

    private int heightMax = -1;
    private int widthMax = -1;
    /**
     * Border size in percent units; addBorersToRect shows how it becomes pixels.
     */
    private int borderPercent = 0;
    private int height = -1;
    private int width = -1;
    private String textToDraw = null;

    private ArrayList<RectF> rectImageArray = new ArrayList<>();
    private ArrayList<RectF> rectTextArray = new ArrayList<>();

    public CollageGenerator(CollageLayout collageLayout, boolean darkMode, Typeface typeface, int heightMax, int widthMax, int borderPercent, String textToDraw, Context context) {
        this.collageLayout = collageLayout;
        this.isDarkMode = darkMode;
        this.typeface = typeface;
        this.heightMax = heightMax;
        this.widthMax = widthMax;
        this.borderPercent = borderPercent;
        this.textToDraw = textToDraw;
        this.context = context;

        initPaint();
    }

    private void initPaint() {
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rectPaint.setColor(context.getResources().getColor(R.color.collageLigtGray));

        textPaint = new Paint();
        textPaint.setFilterBitmap(true);
        textPaint.setAntiAlias(true);

    }

    /**
     * Runs at each render, so a setDarkMode change shows up on the next preview.
     */
    private void setColors() {
        if (isDarkMode) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(context.getResources().getColor(R.color.collageLigtGray));
        } else {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(context.getResources().getColor(R.color.collageDarkGray));
        }
    }


    public Bitmap getPreviewImage() {
        synchronized (this) {
            setColors();
            calcDimensions();
            calculateRectPosition();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            if (isDarkMode) {
                canvas.drawColor(Color.BLACK);
            } else {
                canvas.drawColor(Color.WHITE);
            }

            drawImageRects(canvas);
            drawTextRects(canvas);
            return bitmap;
        }
    }


    /**
     * Height is heightMax divided by the view scale and width is heightMax. If that height exceeds
     * widthMax, height becomes widthMax and width becomes widthMax times the scale. Example:
     * heightMax 400, widthMax 300, scale 2 gives height 200 and width 400; with scale 0.5 the
     * height would be 800 > 300, so height 300 and width 150.
     */
    private void calcDimensions() {
        float heightMaxFloat = (float) heightMax;
        float widthMaxFloat = (float) widthMax;

        int heightMaxToUse = Math.round(heightMaxFloat / collageLayout.getViewScale());
        int widthMaxToUse = Math.round(heightMaxFloat);
        if (heightMaxToUse > widthMaxFloat) {
            heightMaxToUse = Math.round(widthMaxFloat);
            widthMaxToUse = Math.round(widthMaxFloat * collageLayout.getViewScale());
        }

        height = heightMaxToUse;
        width = widthMaxToUse;

    }

    /**
     * Must run after calcDimensions, because the layout sizes its cells to width and height.
     */
    private void calculateRectPosition() {
        synchronized (this) {
            ArrayList<RectF> imgArray = collageLayout.getImageArray(width, height);
            if (borderPercent > 0) {
                imgArray = addBorersToRect(imgArray);
            }
            rectImageArray.clear();
            rectImageArray.addAll(imgArray);

            ArrayList<RectF> txtArray = collageLayout.getTextArray(width, height);
            rectTextArray.clear();
            rectTextArray.addAll(txtArray);
        }
    }

    /**
     * Insets every rect on each side by borderPercent/16 percent of the width; width 1000 with
     * borderPercent 10 gives 1/16 * 10 * 1000 / 100 = 6.25 px.
     */
    private ArrayList<RectF> addBorersToRect(ArrayList<RectF> rectArray) {
        float sixteenth = 1 / 16f;
        float collageImageBorderSize = sixteenth * borderPercent * width / 100;

        ArrayList<RectF> newRect = new ArrayList<>();
        for (int i = 0; i < rectArray.size(); i++) {
            RectF oldRect = rectArray.get(i);
            RectF rectF = new RectF(oldRect.left + collageImageBorderSize, oldRect.top + collageImageBorderSize, oldRect.right - collageImageBorderSize, oldRect.bottom - collageImageBorderSize);
            newRect.add(rectF);
        }
        return newRect;
    }


    private void drawTextRects(Canvas canvasScale) {
        synchronized (this) {
            for (int i = 0; i < rectTextArray.size(); i++) {
                RectF textRect = rectTextArray.get(i);
                if (textRect != null) {
                    drawText(canvasScale, textRect);
                }
            }
        }
    }

    /**
     * Text starts at half the rect height and shrinks by a tenth of that starting size until it
     * fits the narrower of the rect width and two thirds of the preview width. The loop gives up
     * after 21 reductions. For a rect 60 high, the size starts at 30 and drops in steps of 3.
     */
    private void drawText(Canvas canvas, RectF useRect) {
        if (useRect != null) {
            float height = useRect.bottom - useRect.top;
            float width = useRect.right - useRect.left;

            float sizeLabel = height / 2;
            float decrement = sizeLabel / 10f;
            float widthMax = useRect.right - useRect.left;
            float maxWidth = this.width * (2f / 3f);

            if (maxWidth < widthMax) {
                widthMax = maxWidth;
            }

            textPaint.setTypeface(typeface);

            textPaint.setTextSize(sizeLabel);
            // Turns off standard ligatures before the text is measured and drawn.
            textPaint.setFontFeatureSettings("liga 0");
            float textWidth = textPaint.measureText(textToDraw);
            int breaker = 0;
            while (textWidth > widthMax) {
                sizeLabel -= decrement;
                textPaint.setTextSize(sizeLabel);
                textWidth = textPaint.measureText(textToDraw);

                breaker++;
                if (breaker > 20) {
                    break;
                }
            }

            // Centers the text horizontally and places the baseline half the leftover height above
            // the bottom; with height 60 and size 30 that is bottom - 15.
            float xPos = useRect.left + (width - textWidth) / 2;
            float yPos = useRect.bottom - (height - sizeLabel) / 2;
            canvas.drawText(textToDraw, xPos, yPos, textPaint);
        }
    }


    private void drawImageRects(Canvas canvas) {
        synchronized (this) {
            for (int i = 0; i < rectImageArray.size(); i++) {
                canvas.drawRect(rectImageArray.get(i), rectPaint);
            }
        }
    }

    private void drawImages(Canvas canvas) {
        synchronized (this) {
            loadCollageIcon(context);

            Matrix imgMtx = new Matrix();
            for (int i = 0; i < rectImageArray.size(); i++) {
                RectF rect = rectImageArray.get(i);

                float cellWidth = rect.right - rect.left;
                float cellHeight = rect.bottom - rect.top;

                float bitmapWidth = addCollageIcon.getWidth();
                float btimapHeight = addCollageIcon.getHeight();

                imgMtx.reset();
                imgMtx.postTranslate(-bitmapWidth / 2, -btimapHeight / 2);
                imgMtx.postTranslate(rect.left + cellWidth / 2, rect.top + cellHeight / 2);
                canvas.drawBitmap(addCollageIcon, imgMtx, textPaint);
            }
        }
    }

    private static void loadCollageIcon(Context context) {
        synchronized (CollageGenerator.class) {
            if (addCollageIcon == null) {
                int divider = 4;
                addCollageIcon = ImageHelper.getBitmapFromVectorResource(context, R.drawable.ic_add_collage, divider);
            }
        }
    }

    /**
     * Returns false when no layout is set.
     */
    public boolean isLockedPro() {
        if (collageLayout != null) {
            return collageLayout.isLockedPro();
        }
        return false;
    }

    public void setDarkMode(boolean isDarkMode) {
        if (isDarkMode != this.isDarkMode) {
            this.isDarkMode = isDarkMode;
        }
    }
}
