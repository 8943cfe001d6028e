/*
 * Draws a collage layout: each image cell is clipped to a rounded rectangle and shows its image
 * placed by getImageMatrix. Empty cells get a placeholder, and texts, divider lines and the
 * selection frame are drawn on top. The rectangles come from the layout at the size being drawn
 * and are inset by the border, so the view and the export use the same drawCollage path and differ
 * only in size and the export flag. One finger drags a cell's image after a small slop and two
 * fingers scale and rotate it, both from the cell chosen at touch-down; a tap toggles the
 * selection or reports an empty cell. The cell data is guarded by its own lock, and the methods
 * that change it redraw with postInvalidate.
 */
package com.obletix.collage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.obletix.collage.data.CollageData;
import com.obletix.collage.data.CollageLayout;
import com.obletix.data.VectorHelp;
import com.obletix.imagecombiner.R;
import com.obletix.ui.DrawDoneListener;

import java.util.ArrayList;

/**
 * The collage canvas: the cells of a CollageLayout inside the border, each holding an image that
 * moves, zooms and rotates inside its cell (CollageData: position as a fraction of the cell size
 * from its centre, scale over the size that covers the cell, angle in degrees), text cells,
 * divider lines and rounded corners. A tap selects a cell; a tap on an empty cell goes to the
 * listener.
 */
public class CollageView extends View {

    public interface CollageListener {
        void emptyCellClicked(int index);
    }

    /**
     * Length of the export's longer side in pixels.
     */
    private static final int EXPORT_SIZE = 2048;

    /** -1 means no selected cell. */
    public int selectedIndex = -1;

    /**
     * Keyed by cell index. It is locked because putBitmap, setCollageData and rotateSelectedImage
     * can run off the UI thread. getCollageDataArray hands out this same object.
     */
    private final SparseArray<CollageData> collageDataArray = new SparseArray<>();
    private CollageLayout collageLayout;
    private int borderColor = Color.WHITE;
    /**
     * In sixteenths of a percent of the width; see getBorderInset.
     */
    private int borderPercent = 0;
    private int lineColor = Color.BLACK;
    private int lineWidth = 0;
    /**
     * Corner radius in 1/150ths of the smaller side.
     */
    private int roundedCornersRel = 0;
    private String textToDraw = "";
    private Typeface typeface;
    private CollageListener collageListener;
    private DrawDoneListener drawDoneListener;
    /**
     * When setDrawDoneListener was called; the listener gets the milliseconds since then.
     */
    private long drawListenerTime;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * -1 when the touch began outside every cell, for example on the border.
     */
    private int touchIndex = -1;
    private boolean moved;
    /**
     * Unlike in BlendView, these are updated after each move, so every change is applied as a step
     * from the previous event.
     */
    private float lastX, lastY, lastDist, lastAngle;

    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The border around and between the cells: borderPercent/16 percent of the width. */
    public static float getBorderInset(int borderPercent, float width) {
        // Example: borderPercent 32 is 2 percent; at width 1000 that is 20 px. Every cell is inset
        // by this much, so the gap between two cells is twice it.
        return borderPercent / 16f * width / 100;
    }

    /** The image cells of the layout at this size, inset by the border. */
    public ArrayList<RectF> getCellRects(float width, float height) {
        return inset(collageLayout.getImageArray(width, height), width);
    }

    private ArrayList<RectF> inset(ArrayList<RectF> rects, float width) {
        // Changes the given rectangles in place and returns the same list.
        float inset = getBorderInset(borderPercent, width);
        for (RectF rect : rects) {
            rect.inset(inset, inset);
        }
        return rects;
    }

    public int getCellCount() {
        // Asks for the cells at an arbitrary 1x1 size only to count them.
        return collageLayout == null ? 0 : collageLayout.getImageArray(1, 1).size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (collageLayout != null) {
            // viewScale is width / height; the collage fits into the space it is given.
            float scale = collageLayout.getViewScale();
            // Example: width 1080 with viewScale 0.75 needs height 1440. If 1920 is available, the
            // height becomes 1440; if only 1000 is, the width becomes 750. A height of 0 always
            // takes the height from the width.
            if (height == 0 || width / scale <= height) {
                height = Math.round(width / scale);
            } else {
                width = Math.round(height * scale);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCollage(canvas, getWidth(), getHeight(), false);
        if (drawDoneListener != null && collageLayout != null) {
            DrawDoneListener listener = drawDoneListener;
            // Cleared before the call, so the listener fires once, and a listener set during the
            // call is kept for the next draw.
            drawDoneListener = null;
            listener.drawDone((int) (System.currentTimeMillis() - drawListenerTime));
        }
    }

    private void drawCollage(Canvas canvas, float width, float height, boolean export) {
        // Fills the whole canvas so the border shows around and between the inset cells.
        canvas.drawColor(borderColor);
        if (collageLayout == null || width <= 0 || height <= 0) {
            return;
        }
        float minSide = Math.min(width, height);
        // Example: roundedCornersRel 15 on a smaller side of 1000 gives a radius of 100.
        float radius = roundedCornersRel * minSide / 150f;
        ArrayList<RectF> cells = getCellRects(width, height);
        synchronized (collageDataArray) {
            for (int i = 0; i < cells.size(); i++) {
                RectF rect = cells.get(i);
                Path clip = new Path();
                clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
                CollageData data = collageDataArray.get(i);
                // Recycled bitmaps are skipped because drawing one throws. The export skips
                // placeholders and leaves empty cells in the border colour.
                if (data != null && data.bitmap != null && !data.bitmap.isRecycled()) {
                    canvas.save();
                    canvas.clipPath(clip);
                    canvas.drawBitmap(data.bitmap, getImageMatrix(data, rect), paint);
                    canvas.restore();
                } else if (!export) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(getResources().getColor(R.color.collageLigtGray));
                    canvas.drawPath(clip, paint);
                    drawPlus(canvas, rect);
                }
            }
        }
        // Text cells get the same border inset as image cells.
        drawTexts(canvas, inset(collageLayout.getTextArray(width, height), width));
        if (lineWidth > 0) {
            // Example: lineWidth 5 on a smaller side of 900 gives 3 * 900 / 300 = 9 px.
            drawLines(canvas, collageLayout.getAllArray(width, height), width, height,
                    (lineWidth + 1) / 2f * minSide / 300f);
        }
        if (!export && selectedIndex >= 0 && selectedIndex < cells.size()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(minSide / 100f);
            paint.setColor(getResources().getColor(R.color.colorAccent));
            canvas.drawRoundRect(cells.get(selectedIndex), radius, radius, paint);
        }
    }

    /**
     * Each arm is 1/8 of the cell's smaller side, and the stroke is a quarter of the arm.
     */
    private void drawPlus(Canvas canvas, RectF rect) {
        float size = Math.min(rect.width(), rect.height()) / 8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 4f);
        paint.setColor(getResources().getColor(R.color.collageDarkGray));
        canvas.drawLine(rect.centerX() - size, rect.centerY(), rect.centerX() + size, rect.centerY(), paint);
        canvas.drawLine(rect.centerX(), rect.centerY() - size, rect.centerX(), rect.centerY() + size, paint);
    }

    private void drawTexts(Canvas canvas, ArrayList<RectF> textRects) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(typeface);
        // Dark text on a light border, light text on a dark one.
        boolean lightBorder = Color.red(borderColor) + Color.green(borderColor) + Color.blue(borderColor) > 384;
        paint.setColor(lightBorder ? Color.BLACK : Color.WHITE);
        for (RectF rect : textRects) {
            // Starts at half the rectangle's height and shrinks to fit 90 percent of its width.
            // Example: a 400x100 rectangle starts at 50; if the text then measures 500, which is
            // over 360, the size becomes 50 * 360 / 500 = 36.
            float size = rect.height() / 2;
            paint.setTextSize(size);
            float textWidth = paint.measureText(textToDraw);
            if (textWidth > rect.width() * 0.9f) {
                size = size * rect.width() * 0.9f / textWidth;
                paint.setTextSize(size);
                textWidth = paint.measureText(textToDraw);
            }
            // Placing the baseline a third of the size below the centre roughly centres the text
            // vertically.
            canvas.drawText(textToDraw, rect.centerX() - textWidth / 2, rect.centerY() + size / 3, paint);
        }
    }

    /** Draws the edges of the layout's rectangles that lie inside the collage, not on its rim. */
    private void drawLines(Canvas canvas, ArrayList<RectF> rects, float width, float height, float thickness) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setColor(lineColor);
        for (RectF r : rects) {
            // The 0.5 allowance treats float edges on the collage rim as rim. An edge shared by
            // two rectangles is drawn twice.
            if (r.left > 0.5f) canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
            if (r.right < width - 0.5f) canvas.drawLine(r.right, r.top, r.right, r.bottom, paint);
            if (r.top > 0.5f) canvas.drawLine(r.left, r.top, r.right, r.top, paint);
            if (r.bottom < height - 0.5f) canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
    }

    private static Matrix getImageMatrix(CollageData data, RectF rect) {
        float bitmapWidth = data.bitmap.getWidth();
        float bitmapHeight = data.bitmap.getHeight();
        // The max makes the image cover the cell at data.scale 1. Example: a 500x300 cell and a
        // 1000x1000 bitmap give max(0.5, 0.3) = 0.5, so 500x500; data.scale 2 gives 1.0.
        float scale = Math.max(rect.width() / bitmapWidth, rect.height() / bitmapHeight) * data.scale;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
        matrix.postScale(scale, scale);
        matrix.postRotate(data.angle);
        // Position is a fraction of the cell size: x = 0.1 in a 500-wide cell moves the image 50
        // px right of the centre.
        matrix.postTranslate(rect.centerX() + data.position.getX() * rect.width(),
                rect.centerY() + data.position.getY() * rect.height());
        return matrix;
    }

    private int cellAt(float x, float y) {
        ArrayList<RectF> cells = getCellRects(getWidth(), getHeight());
        for (int i = 0; i < cells.size(); i++) {
            // Returns the first cell containing the point; border gaps give -1.
            if (VectorHelp.isInsideRect(cells.get(i), x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (collageLayout == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchIndex = cellAt(event.getX(), event.getY());
            moved = false;
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        // Looked up on each event rather than kept from touch-down.
        CollageData data = touchIndex >= 0 ? collageDataArray.get(touchIndex) : null;
        boolean hasImage = data != null && data.bitmap != null;
        // Only the second finger's arrival sets the baseline for scale and rotation.
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            lastDist = distance(event);
            lastAngle = angle(event);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // The finger that stays down goes on dragging from where it is.
            int stay = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(stay);
            lastY = event.getY(stay);
        } else if (action == MotionEvent.ACTION_MOVE && hasImage) {
            // The cell's size turns pixel movement into the fraction stored in position.
            RectF rect = getCellRects(getWidth(), getHeight()).get(touchIndex);
            if (event.getPointerCount() >= 2) {
                float dist = distance(event);
                float angle = angle(event);
                if (lastDist > 0) {
                    // Scale is kept within 0.2 to 10 times the covering size.
                    data.scale = Math.max(0.2f, Math.min(10f, data.scale * dist / lastDist));
                }
                data.angle += angle - lastAngle;
                lastDist = dist;
                lastAngle = angle;
                moved = true;
            } else {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // The first drag needs more than 8 px of combined |dx| + |dy|, for example 5 + 4 =
                // 9. lastX is not updated before that, so the slop distance is included in the
                // first move rather than lost.
                if (moved || Math.abs(dx) + Math.abs(dy) > 8) {
                    data.position.set(data.position.getX() + dx / rect.width(), data.position.getY() + dy / rect.height());
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = true;
                }
            }
            selectedIndex = touchIndex;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP && !moved && touchIndex >= 0) {
            if (hasImage) {
                // A tap on an image cell toggles its selection.
                selectedIndex = selectedIndex == touchIndex ? -1 : touchIndex;
            } else {
                selectedIndex = touchIndex;
                if (collageListener != null) {
                    collageListener.emptyCellClicked(touchIndex);
                }
            }
            invalidate();
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // Needs at least two pointers; the callers call it only then.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        // In degrees, to match CollageData.angle.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Puts a new image into the selected cell, or else the first empty one (cell 0 when all are
     * full), centred and covering the cell. Returns the cell index.
     */
    public int putBitmap(Bitmap bitmap) {
        int count = getCellCount();
        int index = selectedIndex >= 0 && selectedIndex < count ? selectedIndex : 0;
        synchronized (collageDataArray) {
            if (selectedIndex < 0 || selectedIndex >= count) {
                // Walks down from the last cell so the last assignment is the lowest empty index.
                // Example: with cells 0 and 2 empty, index becomes 2 and then 0. With no empty
                // cell it stays 0, and cell 0's data is replaced.
                for (int i = count - 1; i >= 0; i--) {
                    CollageData data = collageDataArray.get(i);
                    if (data == null || data.bitmap == null) {
                        index = i;
                    }
                }
            }
            CollageData data = new CollageData();
            data.bitmap = bitmap;
            collageDataArray.put(index, data);
        }
        // postInvalidate so the call can come from any thread.
        postInvalidate();
        return index;
    }

    public void setCollageData(int index, CollageData data) {
        synchronized (collageDataArray) {
            collageDataArray.put(index, data);
        }
        postInvalidate();
    }

    /** Turns the selected cell's image by 90 degrees clockwise; call it off the UI thread. */
    public void rotateSelectedImage() {
        synchronized (collageDataArray) {
            CollageData data = selectedIndex >= 0 ? collageDataArray.get(selectedIndex) : null;
            if (data == null || data.bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap old = data.bitmap;
            // Creates a turned copy; the old bitmap is not recycled here.
            data.bitmap = Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), matrix, true);
            // (x, y) becomes (-y, x). Example: (0.1, 0) becomes (0, 0.1), so an offset to the
            // right becomes an offset downward, following the clockwise turn with y pointing down.
            data.position.set(-data.position.getY(), data.position.getX());
        }
        postInvalidate();
    }

    public void clearImages() {
        synchronized (collageDataArray) {
            collageDataArray.clear();
        }
        selectedIndex = -1;
        invalidate();
    }

    /** Images in the cells of the current layout. */
    public int getImagesCount() {
        // Counts only indices below the current cell count, so data left in higher indices from an
        // earlier layout is not counted.
        int count = 0;
        int cells = getCellCount();
        synchronized (collageDataArray) {
            for (int i = 0; i < cells; i++) {
                CollageData data = collageDataArray.get(i);
                if (data != null && data.bitmap != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A new bitmap of the collage without the selection, at most EXPORT_SIZE a side; the caller recycles it. */
    public Bitmap getBitmapForExport() {
        // Needs a layout. Example: viewScale 0.75 gives width round(2048 * 0.75) = 1536 and height
        // 2048.
        float scale = collageLayout.getViewScale();
        int width = scale >= 1 ? EXPORT_SIZE : Math.round(EXPORT_SIZE * scale);
        int height = scale >= 1 ? Math.round(EXPORT_SIZE / scale) : EXPORT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCollage(new Canvas(bitmap), width, height, true);
        return bitmap;
    }

    public SparseArray<CollageData> getCollageDataArray() {
        return collageDataArray;
    }

    public CollageLayout getCollageLayout() {
        return collageLayout;
    }

    /**
     * Images stay keyed by index in the new layout. requestLayout is needed because onMeasure
     * takes the aspect from the layout.
     */
    public void setCollageLayout(CollageLayout collageLayout) {
        this.collageLayout = collageLayout;
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderPercent() {
        return borderPercent;
    }

    public void setBorderPercent(int borderPercent) {
        this.borderPercent = borderPercent;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public Integer getRoundedCornersRel() {
        return roundedCornersRel;
    }

    public void setRoundedCornersRel(int roundedCornersRel) {
        this.roundedCornersRel = roundedCornersRel;
        invalidate();
    }

    public void setTextToDraw(String textToDraw) {
        // Takes effect on the next draw.
        this.textToDraw = textToDraw;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setCollageListener(CollageListener collageListener) {
        this.collageListener = collageListener;
    }

    /** The listener hears once, after the next draw with a layout. */
    public void setDrawDoneListener(DrawDoneListener drawDoneListener) {
        this.drawDoneListener = drawDoneListener;
        // Starts the timer that onDraw reports.
        drawListenerTime = System.currentTimeMillis();
        invalidate();
    }
}
