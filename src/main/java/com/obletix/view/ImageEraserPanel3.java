/*
 * Holds an editable image with an undoable list of edits and turns touches into those edits. A
 * stroke is built in liveStep with its path in image pixels divided by the image width, redrawn on
 * a fresh copy of the current bitmap on each move, and committed through addStep on lift. A wand
 * tap copies the pixels, clears them with magicWand and commits the result as a bitmap step.
 * getCurrentBitmap rebuilds through render whenever actionEndIndex differs from the cached index.
 * The steps, indices, original and shown are shared under actionLock; touches do nothing until
 * setImageBitmap has run.
 */
package com.obletix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.EraserPanelListener;

/**
 * The eraser's canvas. The image is shown centred; in eraser mode a finger drag clears a round brush
 * of mRevealSizeSet dp, drawn deleteOffsetYDp above the finger, with a soft edge of mSmoothEdgeSize;
 * restore mode paints the original back the same way; the magic wand clears the connected colours
 * within magicWandTolerance percent of the tapped one. Every change is an EraserStep; only the steps
 * before actionEndIndex are drawn, so undo and redo only move that index.
 */
public class ImageEraserPanel3 extends View {
    // The modes use the tool carousel's item codes.
    public static final int MODE_ERASE = 0;
    public static final int MODE_ZOOM = 1;
    public static final int MODE_WAND = 2;
    public static final int MODE_RESTORE = 6;

    public EraserPanelListener eraserPanelListener;
    /**
     * Guards steps, actionEndIndex, actionCount, original and shown; being public, code outside
     * the view can lock on it too.
     */
    public final Object actionLock = new Object();
    /**
     * Steps below this index are applied; addStep sets it to actionCount, while setImageBitmap and
     * recycle reset both to 0.
     */
    public int actionEndIndex = 0;
    public int actionCount = 0;
    /**
     * A step holds either a whole bitmap or a relative path; render treats a non-null bitmap as a
     * new base.
     */
    private final ArrayList<EraserStep> steps = new ArrayList<>();

    /**
     * Brush diameter in dp on screen.
     */
    public float mRevealSizeSet = 30;
    /**
     * Distance in dp from the finger up to the brush centre.
     */
    public float deleteOffsetYDp = 50;
    /**
     * Soft edge in twentieths of the brush size; 0 turns the blur off (see drawStep).
     */
    public int mSmoothEdgeSize = 5;
    /**
     * Percent of 255 allowed per colour channel (see magicWand).
     */
    public int magicWandTolerance = 20;

    private Bitmap original;
    private Bitmap shown;
    /**
     * The actionEndIndex that shown was rendered for; -1 until an image is set.
     */
    private int shownEndIndex = -1;
    private int mode = MODE_ERASE;
    private float zoom = 1;
    private boolean greenBackdrop;

    /**
     * The stroke in progress; null outside a gesture and in wand mode. liveBitmap is the current
     * image with that stroke applied and is drawn instead of it.
     */
    private EraserStep liveStep;
    private Bitmap liveBitmap;
    /**
     * Last touch in view coordinates, used by the brush indicator.
     */
    private float fingerX, fingerY;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageEraserPanel3(Context context) {
        super(context);
    }

    public ImageEraserPanel3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEraserPanelListener(EraserPanelListener listener) {
        eraserPanelListener = listener;
    }

    public int getActionEndIndex() {
        return actionEndIndex;
    }

    public int getActionCount() {
        return actionCount;
    }

    public float getmRevealSizeSet() {
        return mRevealSizeSet;
    }

    public float getDeleteOffsetYDp() {
        return deleteOffsetYDp;
    }

    public int getmSmoothEdgeSize() {
        return mSmoothEdgeSize;
    }

    public int getMagicWandTolerance() {
        return magicWandTolerance;
    }

    /** A new image starts an empty history. */
    public void setImageBitmap(Bitmap bitmap) {
        synchronized (actionLock) {
            // A mutable ARGB_8888 copy, so the caller's bitmap is never drawn into and erased
            // pixels can turn transparent.
            original = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            original.setHasAlpha(true);
            steps.clear();
            actionCount = 0;
            actionEndIndex = 0;
            // With no steps, the original itself is the cached result for index 0.
            shown = original;
            shownEndIndex = 0;
        }
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The gesture frame's zoom: brush size and offset stay the same on screen. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** On a green backdrop the brush indicator is drawn red instead of green. */
    public void setGreenBackdrop(boolean green) {
        greenBackdrop = green;
        invalidate();
    }

    /** The image as the steps before actionEndIndex leave it; null before an image is set. */
    public Bitmap getCurrentBitmap() {
        synchronized (actionLock) {
            if (original == null) {
                return null;
            }
            // Re-renders only when actionEndIndex has moved since the cache was filled.
            if (shownEndIndex != actionEndIndex) {
                shown = render(actionEndIndex);
                shownEndIndex = actionEndIndex;
            }
            return shown;
        }
    }

    /** A new image, e.g. the AI remove result, as one step. */
    public void addBitmapStep(Bitmap bitmap) {
        EraserStep step = new EraserStep();
        step.bitmap = bitmap;
        addStep(step, bitmap);
    }

    /** A new step drops the steps that were undone (the redo tail). */
    private void addStep(EraserStep step, Bitmap result) {
        synchronized (actionLock) {
            // Example: with 5 steps and actionEndIndex 3, the last two are dropped; the new step
            // then makes actionCount and actionEndIndex 4.
            while (steps.size() > actionEndIndex) {
                steps.remove(steps.size() - 1);
            }
            steps.add(step);
            actionCount = steps.size();
            actionEndIndex = actionCount;
            // The caller's already drawn result becomes the cache, so no re-render follows.
            shown = result;
            shownEndIndex = actionEndIndex;
        }
        // Called after the lock is released.
        if (eraserPanelListener != null) {
            eraserPanelListener.updateUndoRedoLabels();
        }
        invalidate();
    }

    public void recycle() {
        synchronized (actionLock) {
            // Bitmaps of every step, undone ones included, are released; path steps have none.
            for (EraserStep step : steps) {
                if (step.bitmap != null) {
                    step.bitmap.recycle();
                }
            }
            steps.clear();
            actionCount = 0;
            actionEndIndex = 0;
            if (original != null) {
                original.recycle();
            }
            original = null;
            shown = null;
        }
    }

    private Bitmap render(int endIndex) {
        int start = 0;
        Bitmap base = original;
        // Finds the last bitmap step before endIndex; only path steps after it are replayed.
        // Example: a bitmap step at 2 and endIndex 5 replays steps 3 and 4 onto a copy of step 2's
        // bitmap.
        for (int i = 0; i < endIndex; i++) {
            if (steps.get(i).bitmap != null) {
                base = steps.get(i).bitmap;
                start = i + 1;
            }
        }
        // Drawing on a copy leaves the original and the stored step bitmaps unchanged.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (int i = start; i < endIndex; i++) {
            drawStep(canvas, steps.get(i));
        }
        return out;
    }

    private void drawStep(Canvas canvas, EraserStep step) {
        int w = original.getWidth();
        Path path = new Path();
        Matrix toImage = new Matrix();
        // Both axes scale by the width, because x and y were both divided by the width when
        // recorded.
        toImage.setScale(w, w);
        step.relativePath.transform(toImage, path);

        float size = step.revealSizeRel * w;
        Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeWidth(size);
        if (step.smoothEdge > 0) {
            // The blur radius grows with the brush: a 120 px brush with smoothEdge 5 gets 120 * 5
            // / 20 = 30 px.
            brush.setMaskFilter(new BlurMaskFilter(size * step.smoothEdge / 20f, BlurMaskFilter.Blur.SOLID));
        }
        if (!step.restore) {
            // DST_OUT removes the image's alpha wherever the brush covers, so that part turns
            // transparent.
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawPath(path, brush);
        } else {
            // The brush is drawn into a blank mask, then SRC_IN keeps the original's pixels only
            // where the mask is opaque; drawing that over the image brings the original back under
            // the stroke alone.
            Bitmap mask = Bitmap.createBitmap(w, original.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            maskCanvas.drawPath(path, brush);
            Paint in = new Paint();
            in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskCanvas.drawBitmap(original, 0, 0, in);
            canvas.drawBitmap(mask, 0, 0, null);
            mask.recycle();
        }
    }

    /**
     * Clears, in place, the pixels connected to (x, y) whose red, green and blue each lie within
     * tolerance percent of the tapped pixel's. Cleared pixels stop the flood. Returns how many were
     * cleared.
     */
    public static int magicWand(int[] pixels, int width, int height, int x, int y, int tolerance) {
        // A tap outside the image or on an already transparent pixel clears nothing.
        if (x < 0 || y < 0 || x >= width || y >= height || Color.alpha(pixels[y * width + x]) == 0) {
            return 0;
        }
        int seed = pixels[y * width + x];
        // Percent to channel units: tolerance 20 gives 51, so a seed red of 200 accepts reds from
        // 149 to 251.
        int limit = Math.round(tolerance * 255 / 100f);
        boolean[] visited = new boolean[pixels.length];
        // Each index is marked visited before it is pushed, so it enters the stack at most once
        // and pixels.length slots always suffice.
        int[] stack = new int[pixels.length];
        int top = 0;
        int cleared = 0;
        stack[top++] = y * width + x;
        visited[y * width + x] = true;
        while (top > 0) {
            int p = stack[--top];
            int c = pixels[p];
            // A pixel that fails the test is visited but not expanded, so it bounds the fill.
            if (Color.alpha(c) == 0
                    || Math.abs(Color.red(c) - Color.red(seed)) > limit
                    || Math.abs(Color.green(c) - Color.green(seed)) > limit
                    || Math.abs(Color.blue(c) - Color.blue(seed)) > limit) {
                continue;
            }
            pixels[p] = Color.TRANSPARENT;
            cleared++;
            int px = p % width;
            int py = p / width;
            // Four neighbours; the column checks keep p - 1 and p + 1 from wrapping onto the
            // previous or next row.
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1,
                    py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int n : next) {
                if (n >= 0 && !visited[n]) {
                    visited[n] = true;
                    stack[top++] = n;
                }
            }
        }
        return cleared;
    }

    /**
     * Fit-centre: a 2000x1000 image in a 1080x1920 view gets min(0.54, 1.92) = 0.54, imageLeft 0
     * and imageTop (1920 - 540) / 2 = 690.
     */
    private float imageScale() {
        return Math.min(getWidth() / (float) original.getWidth(), getHeight() / (float) original.getHeight());
    }

    private float imageLeft() {
        return (getWidth() - original.getWidth() * imageScale()) / 2;
    }

    private float imageTop() {
        return (getHeight() - original.getHeight() * imageScale()) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in zoom mode passes the touch on; the width check avoids dividing by
        // zero before layout.
        if (original == null || mode == MODE_ZOOM || getWidth() == 0) {
            return false;
        }
        float density = getResources().getDisplayMetrics().density;
        float scale = imageScale();
        fingerX = event.getX();
        fingerY = event.getY();
        // Dividing by zoom keeps the offset deleteOffsetYDp on screen when the view is scaled; the
        // wand acts right under the finger.
        float brushY = mode == MODE_WAND ? fingerY : fingerY - deleteOffsetYDp * density / zoom;
        // View coordinates to image pixels, undoing the centring and the fit scale.
        float ix = (fingerX - imageLeft()) / scale;
        float iy = (brushY - imageTop()) / scale;
        int w = original.getWidth();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode != MODE_WAND) {
                    liveStep = new EraserStep();
                    liveStep.relativePath = new Path();
                    liveStep.relativePath.moveTo(ix / w, iy / w);
                    // Screen dp to image pixels, then relative to width: 30 dp at density 2, zoom
                    // 1, scale 0.5 and width 1000 gives 60 / 0.5 / 1000 = 0.12.
                    liveStep.revealSizeRel = mRevealSizeSet * density / zoom / scale / w;
                    liveStep.smoothEdge = mSmoothEdgeSize;
                    liveStep.restore = mode == MODE_RESTORE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mode == MODE_WAND) {
                    // The wand fires once, where the finger lifts.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        applyMagicWand((int) ix, (int) iy);
                    }
                } else if (liveStep != null) {
                    // The path keeps growing, so each move redraws it whole on a fresh copy of the
                    // current image, not onto the previous live bitmap.
                    liveStep.relativePath.lineTo(ix / w, iy / w);
                    liveBitmap = getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    drawStep(new Canvas(liveBitmap), liveStep);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        EraserStep step = liveStep;
                        liveStep = null;
                        // The last live bitmap already shows the stroke and becomes the committed
                        // step's cached result.
                        addStep(step, liveBitmap);
                        liveBitmap = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the stroke without adding a step.
                liveStep = null;
                liveBitmap = null;
                break;
        }
        invalidate();
        return true;
    }

    private void applyMagicWand(int x, int y) {
        Bitmap current = getCurrentBitmap();
        int w = current.getWidth();
        int h = current.getHeight();
        int[] pixels = new int[w * h];
        current.getPixels(pixels, 0, w, 0, 0, w, h);
        // Only a tap that clears something adds an undo step.
        if (magicWand(pixels, w, h, x, y, magicWandTolerance) > 0) {
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            addBitmapStep(result);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // During a stroke the live bitmap shows it before it is committed.
        Bitmap bitmap = liveBitmap != null ? liveBitmap : getCurrentBitmap();
        if (bitmap == null) {
            return;
        }
        float scale = imageScale();
        canvas.save();
        canvas.translate(imageLeft(), imageTop());
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();

        // The indicator is drawn in view coordinates, after the image transform is restored.
        if (liveStep != null) {
            float density = getResources().getDisplayMetrics().density;
            indicatorPaint.setColor(greenBackdrop ? Color.RED : Color.GREEN);
            indicatorPaint.setStyle(Paint.Style.STROKE);
            // Dividing by zoom keeps the ring 2 dp wide and mRevealSizeSet dp across on screen.
            indicatorPaint.setStrokeWidth(2 * density / zoom);
            float brushY = fingerY - deleteOffsetYDp * density / zoom;
            canvas.drawCircle(fingerX, brushY, mRevealSizeSet * density / zoom / 2, indicatorPaint);
            canvas.drawLine(fingerX, fingerY, fingerX, brushY, indicatorPaint);
        }
    }
}
