/*
 * Draws a background bitmap fitted and centred in the view, with the stickers over it, each placed
 * by its own matrix. Everything is computed in background pixels: onDraw maps background to view,
 * and toBack maps touches back the other way. A touch-down either grabs the selected sticker's
 * corner handle (mode 2) or selects the sticker under the finger for dragging (mode 1);
 * ACTION_MOVE applies the change and ACTION_UP saves it. Every public edit ends in saveState,
 * which pushes a snapshot into the history and tells the listener. Undo and redo apply a snapshot
 * and find the selection again by id.
 */
package com.obletix.blend.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obletix.blend.data.BlendImageGenerator;
import com.obletix.blend.data.BlendViewHistory;
import com.obletix.blend.data.BlendViewState;
import com.obletix.blend.data.SnapableAngle;
import com.obletix.blend.data.StickerData;
import com.obletix.data.Vector2D;
import com.obletix.graphics.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The blend canvas: the background fitted into the view with the stickers over it. Sticker
 * positions are kept in the coordinates of the background scaled to BACK_SIZE, as
 * BlendImageGenerator expects. One finger moves the touched sticker, the handle at its corner (or
 * two fingers) scales and rotates it; every finished change is a BlendViewHistory state.
 */
public class BlendView extends View {
    /**
     * The bound passed when loading images: backgrounds load at up to twice this and are then
     * resized to it, and stickers load at up to this.
     */
    public static final int BACK_SIZE = 1024;
    /**
     * Rotation snaps to multiples of this many degrees.
     */
    private static final float SNAP_STEP = 45f;
    /**
     * Degrees from a multiple of SNAP_STEP within which the angle snaps.
     */
    private static final float SNAP_TOLERANCE = 5f;
    /**
     * Background pixels from the centre within which a dragged sticker is pulled onto the centre
     * line.
     */
    private static final float CENTER_SNAP = 10f;
    /**
     * Lower bound for the scale that transform sets, so a pinch cannot shrink a sticker to
     * nothing.
     */
    private static final float MIN_SCALE = 0.05f;

    private final ArrayList<StickerData> stickers = new ArrayList<StickerData>();
    private final BlendViewHistory history = new BlendViewHistory();
    /**
     * Maps each loaded background bitmap to its file, so the path can still be found after undo
     * brings back an earlier bitmap.
     */
    private final HashMap<Bitmap, String> backPaths = new HashMap<Bitmap, String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap backBitmap;
    /**
     * Null when no sticker is selected.
     */
    private StickerData selected;
    private BlendViewHelper.BlendViewListener listener;
    /**
     * Ids start at 1, so -1 can stand for no sticker in applyState and in the listener calls.
     */
    private long nextId = 1;

    // 0 none, 1 move, 2 scale and rotate
    private int mode;
    /**
     * Set by move and transform, and read on ACTION_UP, so a tap without movement adds no history
     * state.
     */
    private boolean changed;
    /**
     * Finger and sticker values captured at the start of a gesture. move and transform work from
     * these, not from the previous event, so the result does not drift.
     */
    private float startX, startY, startScale, startRaw, startDist, startAngle;
    /**
     * The sticker's position at touch-down; move adds the finger's offset from startX/startY to
     * it.
     */
    private Vector2D startPos;

    public BlendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        // Colour of the selection frame and of the handle circle.
        framePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void setBlendViewListener(BlendViewHelper.BlendViewListener listener) {
        this.listener = listener;
    }

    /**
     * The angle (radians) to show for a raw rotation: the nearest multiple of SNAP_STEP degrees
     * when it lies within SNAP_TOLERANCE of it.
     */
    public static SnapableAngle getSnapableAngle(float radians) {
        SnapableAngle snapableAngle = new SnapableAngle();
        float degrees = Vector2D.getDegreesFromRadians(radians);
        // Rounds to the nearest multiple of SNAP_STEP. Example: 43° gives 43/45 = 0.96, which
        // rounds to 1, so 45°; the difference is 2, which is under 5, so it snaps. At 38° the
        // difference is 7, so the object is returned as constructed.
        float nearest = Math.round(degrees / SNAP_STEP) * SNAP_STEP;
        if (Math.abs(degrees - nearest) < SNAP_TOLERANCE) {
            snapableAngle.isSnapable = true;
            snapableAngle.angleToSnap = (float) Math.toRadians(nearest);
        }
        return snapableAngle;
    }

    public boolean hasBackground() {
        return backBitmap != null;
    }

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public String getBackPath() {
        // Looks up the current bitmap, so it gives null when there is no background.
        return backPaths.get(backBitmap);
    }

    public boolean setBackground(String path) {
        // A null path or a failed load returns false and keeps the current background.
        Bitmap bitmap = path == null ? null : ImageHelper.getSmallerBitmap(path, 0, BACK_SIZE * 2);
        if (bitmap == null) {
            return false;
        }
        backBitmap = ImageHelper.getResizedBitmap(bitmap, BACK_SIZE);
        // The intermediate bitmap is recycled only if the resize made a new one; recycling the
        // same object would destroy the background just stored.
        if (backBitmap != bitmap) {
            bitmap.recycle();
        }
        backPaths.put(backBitmap, path);
        // Each background change is its own history state.
        saveState();
        return true;
    }

    public ArrayList<StickerData> getStickers() {
        // A new list, so callers cannot reorder or remove stickers; the StickerData objects
        // themselves are shared.
        return new ArrayList<StickerData>(stickers);
    }

    public StickerData getSelectedSticker() {
        return selected;
    }

    /**
     * Puts the image in the middle of the background, at most half its smaller side, on top.
     */
    public StickerData addSticker(String path, String originalPath) {
        // Returns null without a background, because the size and centre below are taken from it.
        Bitmap bitmap = path == null ? null : ImageHelper.getSmallerBitmap(path, 0, BACK_SIZE);
        if (bitmap == null || backBitmap == null) {
            return null;
        }
        StickerData sticker = new StickerData();
        sticker.id = nextId++;
        sticker.stickerOriginalPath = originalPath;
        setStickerImage(sticker, path, bitmap);
        // Example: a 1024x768 background and a 600x400 sticker give fit = 384 / 600 = 0.64. A
        // 200x100 sticker gives 1.92, and min(1, fit) keeps it at its natural size, so stickers
        // are never enlarged.
        float fit = Math.min(backBitmap.getWidth(), backBitmap.getHeight()) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight());
        sticker.setScale(Math.min(1f, fit));
        sticker.stickerPosition.set(backBitmap.getWidth() / 2f, backBitmap.getHeight() / 2f);
        // Called before the add, so it works against the stickers already in the list.
        sticker.sendToFront(stickers);
        stickers.add(sticker);
        select(sticker);
        saveState();
        return sticker;
    }

    /**
     * The sticker gets the edited image and keeps its place, shown width and effects.
     */
    public boolean replaceStickerImage(long id, String path) {
        StickerData sticker = findSticker(id);
        Bitmap bitmap = path == null ? null : ImageHelper.getSmallerBitmap(path, 0, BACK_SIZE);
        if (sticker == null || bitmap == null) {
            return false;
        }
        // Taken before setStickerImage replaces stickerWidth. Example: width 400 at scale 0.5
        // shows 200; a new 800-wide image then gets 200 / 800 = 0.25, so it still shows 200 wide.
        float shownWidth = sticker.stickerWidth * sticker.stickerScaleX;
        setStickerImage(sticker, path, bitmap);
        sticker.setScale(shownWidth / bitmap.getWidth());
        // Drops the blend built from the old image, so getBitmapToShow rebuilds it on the next
        // draw.
        sticker.setCachedBlend(null);
        select(sticker);
        saveState();
        return true;
    }

    private void setStickerImage(StickerData sticker, String path, Bitmap bitmap) {
        sticker.stickerPath = path;
        sticker.setStickerBitmap(bitmap);
        sticker.stickerWidth = bitmap.getWidth();
        sticker.stickerHeight = bitmap.getHeight();
        sticker.stickerRatio = sticker.stickerWidth / sticker.stickerHeight;
    }

    /**
     * Linear search by id; gives null when nothing matches, and -1 never matches.
     */
    private StickerData findSticker(long id) {
        for (StickerData sticker : stickers) {
            if (sticker.id == id) {
                return sticker;
            }
        }
        return null;
    }

    public void flipSelected() {
        if (selected != null) {
            selected.isFLipped = !selected.isFLipped;
            saveState();
        }
    }

    public void bringSelectedToFront() {
        if (selected != null) {
            selected.sendToFront(stickers);
            saveState();
        }
    }

    public void deleteSelected() {
        if (selected != null) {
            stickers.remove(selected);
            // select(null) also reports -1 to the listener.
            select(null);
            saveState();
        }
    }

    /**
     * Live while a slider moves; the slider's release saves the state.
     */
    public void setSelectedTransparency(int transparency) {
        if (selected != null && selected.transparency != transparency) {
            selected.transparency = transparency;
            invalidate();
        }
    }

    /**
     * Like transparency, this only redraws and adds no history state.
     */
    public void setSelectedBlend(int blend) {
        if (selected != null && selected.blend != blend) {
            selected.blend = blend;
            invalidate();
        }
    }

    /**
     * Every committed edit ends here: it records stickers and background, redraws, then reports
     * the new state count.
     */
    public void saveState() {
        history.addState(stickers, backBitmap);
        invalidate();
        if (listener != null) {
            listener.undoHistoryChanged(history.getStateCount());
        }
    }

    public boolean canUndo() {
        return history.checkUndo();
    }

    public boolean canRedo() {
        return history.checkRedo();
    }

    /**
     * Does nothing at the oldest state, because applyState ignores null.
     */
    public void undo() {
        applyState(history.getPreviousState());
    }

    public void redo() {
        applyState(history.getNextState());
    }

    /**
     * Does not call saveState, so undo and redo add no states of their own.
     */
    private void applyState(BlendViewState state) {
        if (state == null) {
            return;
        }
        // The list is replaced with the state's stickers, so the selection is found again by id.
        // If that sticker is missing from the state, the selection is cleared.
        long selectedId = selected == null ? -1 : selected.id;
        stickers.clear();
        stickers.addAll(state.stickerArray);
        backBitmap = state.backBitmap;
        select(findSticker(selectedId));
        invalidate();
        if (listener != null) {
            listener.undoHistoryChanged(history.getStateCount());
        }
    }

    private void select(StickerData sticker) {
        selected = sticker;
        invalidate();
        if (listener != null) {
            listener.stickerSelectedOnView(sticker == null ? -1 : sticker.id);
        }
    }

    /**
     * The fit factor for the whole background. Needs a background; callers check for one first.
     * Example: a 1080x1920 view and a 1024x768 background give min(1.055, 2.5) = 1.055.
     */
    private float getViewScale() {
        return Math.min(getWidth() / (float) backBitmap.getWidth(), getHeight() / (float) backBitmap.getHeight());
    }

    /**
     * A view point in background coordinates.
     */
    private float[] toBack(float x, float y) {
        // Undoes onDraw's centring translate and scale. Example from getViewScale: the background
        // shows 1080x810, so its top is at (1920 - 810) / 2 = 555, and view point (0, 555) maps to
        // (0, 0).
        float scale = getViewScale();
        return new float[]{(x - (getWidth() - backBitmap.getWidth() * scale) / 2f) / scale,
                (y - (getHeight() - backBitmap.getHeight() * scale) / 2f) / scale};
    }

    /**
     * Moves the bitmap's centre to the origin, then scales and rotates about that centre, then
     * moves the centre to stickerPosition. stickerPosition is therefore the sticker's centre in
     * background pixels, and rotation is stored in radians.
     */
    private static Matrix getStickerMatrix(StickerData sticker) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-sticker.stickerWidth / 2f, -sticker.stickerHeight / 2f);
        matrix.postScale(sticker.stickerScaleX, sticker.stickerScaleY);
        matrix.postRotate(Vector2D.getDegreesFromRadians(sticker.rotation));
        matrix.postTranslate(sticker.stickerPosition.getX(), sticker.stickerPosition.getY());
        return matrix;
    }

    private ArrayList<StickerData> getStickersBottomUp() {
        ArrayList<StickerData> sorted = new ArrayList<StickerData>(stickers);
        Collections.sort(sorted, StickerData.drawOrderComparator);
        // After the reverse, later entries are drawn later and so appear on top. findStickerAt
        // walks the list from the end to hit the topmost sticker first.
        Collections.reverse(sorted);
        return sorted;
    }

    private StickerData findStickerAt(float[] point) {
        ArrayList<StickerData> sorted = getStickersBottomUp();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            StickerData sticker = sorted.get(i);
            Matrix inverse = new Matrix();
            // Maps the point into the sticker's unscaled, unrotated bitmap space, so one rectangle
            // test works at any rotation and scale.
            getStickerMatrix(sticker).invert(inverse);
            float[] local = point.clone();
            inverse.mapPoints(local);
            if (local[0] >= 0 && local[1] >= 0 && local[0] <= sticker.stickerWidth && local[1] <= sticker.stickerHeight) {
                return sticker;
            }
        }
        return null;
    }

    private Bitmap getBitmapToShow(StickerData sticker) {
        // Plain stickers are drawn directly. Blended ones are built once, cached on the sticker,
        // and reused until the cache is cleared.
        if (sticker.blend <= 0) {
            return sticker.getBitmapToDraw();
        }
        Bitmap blended = sticker.getCachedBlend();
        if (blended == null) {
            blended = BlendImageGenerator.makeBlendSticker(sticker, sticker.getBitmapToDraw());
            sticker.setCachedBlend(blended);
        }
        return blended;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backBitmap == null) {
            return;
        }
        float scale = getViewScale();
        canvas.save();
        // The same centring offset that toBack removes.
        canvas.translate((getWidth() - backBitmap.getWidth() * scale) / 2f, (getHeight() - backBitmap.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(backBitmap, 0, 0, paint);
        for (StickerData sticker : getStickersBottomUp()) {
            // Alpha is set per sticker and reset to 255 afterwards, so the next frame's background
            // draws opaque with the same paint.
            paint.setAlpha(sticker.getAplhaValue());
            canvas.drawBitmap(getBitmapToShow(sticker), getStickerMatrix(sticker), paint);
        }
        paint.setAlpha(255);
        if (selected != null) {
            float w = selected.stickerWidth;
            float h = selected.stickerHeight;
            float[] corners = {0, 0, w, 0, w, h, 0, h};
            getStickerMatrix(selected).mapPoints(corners);
            // The canvas is scaled, so dividing by scale keeps the frame 2 view pixels wide.
            framePaint.setStrokeWidth(2f / scale);
            for (int i = 0; i < 8; i += 2) {
                // The corners are pairs in order; % 8 wraps the last corner back to the first to
                // close the frame.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
            }
            // Recomputed each draw so the handle follows moves, scales and undo.
            updateHandle(selected);
            // Divided by scale so the circle keeps the same on-screen size as the touch radius.
            canvas.drawCircle(selected.handleX, selected.handleY, getHandleRadius() / scale, framePaint);
        }
        canvas.restore();
    }

    /**
     * The scale and rotate handle sits on the sticker's bottom right corner.
     */
    private static void updateHandle(StickerData sticker) {
        float[] corner = {sticker.stickerWidth, sticker.stickerHeight};
        getStickerMatrix(sticker).mapPoints(corner);
        sticker.handleX = corner[0];
        sticker.handleY = corner[1];
    }

    private float getHandleRadius() {
        return 24f * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (backBitmap == null) {
            // Without a background the view does not take the gesture.
            return false;
        }
        // The first pointer, in background pixels, drives every action below.
        float[] point = toBack(event.getX(0), event.getY(0));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                changed = false;
                mode = 0;
                if (selected != null) {
                    // Refreshes the handle from the current matrix, not from the last draw, before
                    // the hit test.
                    updateHandle(selected);
                }
                // Near the centre of a small sticker a touch moves it rather than taking the handle.
                if (selected != null && Math.hypot(point[0] - selected.handleX, point[1] - selected.handleY)
                        < Math.min(getHandleRadius() / getViewScale(), Math.hypot(selected.handleX
                        - selected.stickerPosition.getX(), selected.handleY - selected.stickerPosition.getY()) / 2)) {
                    // A handle drag pivots on the sticker's centre. Example: 24 dp at density 2 is
                    // 48 px, and at view scale 1.055 that is 45.5 background pixels. If the handle
                    // is 60 from the centre, the limit becomes 30.
                    startTransform(selected.stickerPosition.getX(), selected.stickerPosition.getY(), point);
                } else {
                    // A touch outside the handle selects whatever is under it; touching empty
                    // space clears the selection and leaves mode at 0.
                    select(findStickerAt(point));
                    if (selected != null) {
                        mode = 1;
                        startX = point[0];
                        startY = point[1];
                        startPos = selected.stickerPosition.makeCopy();
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger becomes the pivot, and the first finger's distance and angle
                // from it set the scale and rotation.
                if (selected != null && event.getPointerCount() == 2) {
                    float[] second = toBack(event.getX(1), event.getY(1));
                    startTransform(second[0], second[1], point);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    move(point);
                } else if (mode == 2) {
                    // With two fingers the second one is the pivot; otherwise the sticker's centre
                    // is the pivot, as for a handle drag.
                    float[] pivot = event.getPointerCount() > 1 ? toBack(event.getX(1), event.getY(1))
                            : new float[]{selected.stickerPosition.getX(), selected.stickerPosition.getY()};
                    transform(pivot, point);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Ends the current move or transform; the remaining finger does nothing until the
                // next ACTION_DOWN. changed is kept, so the final ACTION_UP still saves.
                mode = 0;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                // One history state per gesture, however many move events it had.
                if (changed) {
                    saveState();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float[] point) {
        // A locked axis stays at its start value.
        float x = selected.lockX ? startPos.getX() : startPos.getX() + point[0] - startX;
        float y = selected.lockY ? startPos.getY() : startPos.getY() + point[1] - startY;
        if (selected.centerSnap) {
            // Example: on a 1024-wide background, x = 505 is 7 from 512, which is under 10, so x
            // becomes 512.
            if (Math.abs(x - backBitmap.getWidth() / 2f) < CENTER_SNAP) {
                x = backBitmap.getWidth() / 2f;
            }
            if (Math.abs(y - backBitmap.getHeight() / 2f) < CENTER_SNAP) {
                y = backBitmap.getHeight() / 2f;
            }
        }
        selected.stickerPosition.set(x, y);
        changed = true;
        invalidate();
    }

    private void startTransform(float pivotX, float pivotY, float[] point) {
        mode = 2;
        // Uses the X scale as the base for both axes, and the raw (unsnapped) rotation as the base
        // angle.
        startScale = selected.stickerScaleX;
        startRaw = selected.rotationRaw;
        startDist = (float) Math.hypot(point[0] - pivotX, point[1] - pivotY);
        startAngle = (float) Math.atan2(point[1] - pivotY, point[0] - pivotX);
    }

    /**
     * Scales by the change of the finger's distance from the pivot and turns by the change of its
     * angle; the shown rotation snaps when snapRotation is on.
     */
    private void transform(float[] pivot, float[] point) {
        float dist = (float) Math.hypot(point[0] - pivot[0], point[1] - pivot[1]);
        float angle = (float) Math.atan2(point[1] - pivot[1], point[0] - pivot[0]);
        // Example: startScale 0.4, startDist 100, dist 150 gives 0.6; dist 5 gives 0.02, which is
        // clamped to 0.05. The startDist check avoids dividing by zero when the finger starts on
        // the pivot.
        if (!selected.lockSize && startDist > 0) {
            selected.setScale(Math.max(MIN_SCALE, startScale * dist / startDist));
        }
        if (!selected.lockRotation) {
            // rotationRaw keeps the unsnapped angle, so turning more than 5° past a snap point
            // releases the snap.
            selected.rotationRaw = startRaw + angle - startAngle;
            SnapableAngle snapableAngle = getSnapableAngle(selected.rotationRaw);
            selected.rotation = selected.snapRotation && snapableAngle.isSnapable ? snapableAngle.angleToSnap : selected.rotationRaw;
        }
        changed = true;
        invalidate();
    }
}
