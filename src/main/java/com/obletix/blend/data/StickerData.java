/*
 * Describes one sticker on the blend canvas: its source paths, placement, scale, rotation, lock
 * flags, transparency, blend level and draw order, plus cached bitmaps. getBitmapToDraw supplies
 * the bitmap to show, mirroring and caching it when the sticker is flipped. The edge-faded version
 * is cached in blendBitmap, and getCachedBlend reuses it only while the flip and blend still
 * match. makeCopy feeds history snapshots, and destroy recycles the bitmaps.
 */
package com.obletix.blend.data;

import android.graphics.Bitmap;

import com.obletix.data.Vector2D;
import com.obletix.graphics.ImageHelper;

import java.util.ArrayList;
import java.util.Comparator;

public class StickerData {
    /**
     * Sorts by descending drawOrder: orders 5 and 2 give 2 - 5 = -3, so the sticker with 5 comes
     * first.
     */
    public static Comparator<StickerData> drawOrderComparator = new Comparator<StickerData>() {
        @Override
        public int compare(StickerData sticker1, StickerData sticker2) {
            return sticker2.drawOrder - sticker1.drawOrder;
        }
    };
    public long id;
    public float handleX;
    public float handleY;

    private Bitmap stickerBitmap;
    private Bitmap flipedStickerBitmap;

    public BlendBitmap blendBitmap;
    public Vector2D stickerPosition;

    public float stickerWidth;
    public float stickerHeight;
    public float stickerScaleX;
    public float stickerScaleY;
    public float stickerRatio;

    public boolean drawRedForDelete;
    public int drawOrder;

    public float rotation;
    public float rotationRaw;
    public boolean lockRotation;
    public boolean lockSize;
    public boolean lockX;
    public boolean lockY;
    public boolean snapRotation;
    public boolean isFLipped;
    public int transparency;
    public boolean centerSnap;
    public boolean lockRatio;
    public int blend;
    public String stickerPath;
    public String stickerOriginalPath;

    public StickerData() {
        id = 0;
        handleX = 0f;
        handleY = 0f;
        stickerBitmap = null;
        flipedStickerBitmap = null;
        blendBitmap = new BlendBitmap();
        stickerPosition = new Vector2D();
        stickerWidth = -1.0f;
        stickerHeight = -1.0f;
        stickerScaleX = -1.0f;
        stickerScaleY = -1.0f;
        stickerRatio = -1.0f;
        drawRedForDelete = false;
        drawOrder = -1;
        rotation = 0f;
        rotationRaw = 0f;
        lockRotation = false;
        lockSize = false;
        lockX = false;
        lockY = false;
        snapRotation = true;
        isFLipped = false;
        // getAplhaValue maps 100 percent to alpha 255, so a new sticker is opaque.
        transparency = 100;
        centerSnap = false;
        lockRatio = true;
        blend = 0;
        stickerPath = null;
        stickerOriginalPath = null;
    }

    /**
     * Copies the settings and deep-copies the position. It shares stickerBitmap, though, and the
     * copy starts with an empty blend cache, no mirrored bitmap and drawRedForDelete false, so it
     * rebuilds those caches. Because the source bitmap is shared, calling destroy on either object
     * recycles it for both.
     */
    public static StickerData makeCopy(StickerData stickerData1) {
        StickerData newData = new StickerData();
        newData.id = stickerData1.id;
        newData.handleX = stickerData1.handleX;
        newData.handleY = stickerData1.handleY;
        newData.stickerBitmap = stickerData1.stickerBitmap;
        newData.stickerPosition = stickerData1.stickerPosition.makeCopy();
        newData.stickerWidth = stickerData1.stickerWidth;
        newData.stickerHeight = stickerData1.stickerHeight;
        newData.stickerScaleX = stickerData1.stickerScaleX;
        newData.stickerScaleY = stickerData1.stickerScaleY;
        newData.stickerRatio = stickerData1.stickerRatio;
        newData.drawOrder = stickerData1.drawOrder;
        newData.rotation = stickerData1.rotation;
        newData.rotationRaw = stickerData1.rotationRaw;
        newData.lockRotation = stickerData1.lockRotation;
        newData.lockSize = stickerData1.lockSize;
        newData.lockX = stickerData1.lockX;
        newData.lockY = stickerData1.lockY;
        newData.snapRotation = stickerData1.snapRotation;
        newData.isFLipped = stickerData1.isFLipped;
        newData.transparency = stickerData1.transparency;
        newData.centerSnap = stickerData1.centerSnap;
        newData.lockRatio = stickerData1.lockRatio;
        newData.blend = stickerData1.blend;
        newData.stickerPath = stickerData1.stickerPath;
        newData.stickerOriginalPath = stickerData1.stickerOriginalPath;
        return newData;
    }

    /**
     * Converts the 0-100 percent to 0-255; e.g. 50 gives 127.5, which rounds to 128.
     */
    public int getAplhaValue(){
        float percentValue = transparency / 100.0f;
        return Math.round(255.0f * percentValue);
    }

    public Bitmap getBitmapToCopy(){
        return stickerBitmap;
    }

    /**
     * The mirrored bitmap is built on first use and reused until setStickerBitmap clears it.
     */
    public Bitmap getBitmapToDraw(){
        if (isFLipped) {
            if (flipedStickerBitmap == null){
                flipedStickerBitmap = ImageHelper.mirror(stickerBitmap);
            }
            return flipedStickerBitmap;
        }
        return stickerBitmap;
    }

    /**
     * Returns null when nothing is cached, or when the cache was made for a different flip or
     * blend level; the caller must then build the blended bitmap again.
     */
    public Bitmap getCachedBlend() {
        Bitmap retBitmap = null;

        if (blendBitmap.bitmap != null) {

            if (blendBitmap.isFLipped == isFLipped) {
                if (blendBitmap.blend == blend) {
                    if (blendBitmap.bitmap != null) {
                        retBitmap = blendBitmap.bitmap;
                    }
                }
            }
        }

        return retBitmap;
    }

    public String getPathToEdit() {
        if (stickerOriginalPath != null) {
            return stickerOriginalPath;
        }
        return stickerPath;
    }

    /**
     * Sets drawOrder one above the highest drawOrder in the list, never below 0, and skips null
     * entries. E.g. orders 0,3,1 give 4, and an empty list gives 0.
     */
    public void sendToFront(ArrayList<StickerData> stickers) {
        int maxOrder = 0;
        for (int i = 0; i < stickers.size(); i++) {
            StickerData sticker = stickers.get(i);
            if (sticker != null) {
                if (maxOrder <= sticker.drawOrder) {
                    maxOrder = sticker.drawOrder + 1;
                }
            }
        }
        drawOrder = maxOrder;
    }

    /**
     * Stores the bitmap together with the current flip and blend so getCachedBlend can check them,
     * then recycles the previously cached bitmap.
     */
    public void setCachedBlend(Bitmap bitmap) {
        Bitmap backBitmap = blendBitmap.bitmap;
        blendBitmap.bitmap = bitmap;
        blendBitmap.isFLipped = isFLipped;
        blendBitmap.blend = blend;
        ImageHelper.recycleBitmap(backBitmap);
    }

    public void setScale(float scale) {
        stickerScaleX = scale;
        stickerScaleY = scale;
    }

    public void setStickerBitmap(Bitmap bitmap){
        stickerBitmap = bitmap;
        flipedStickerBitmap = null;
    }

    /**
     * Recycles the mirrored, source and cached blended bitmaps and drops the references to them.
     */
    public void destroy() {
        ImageHelper.recycleBitmap(flipedStickerBitmap);
        flipedStickerBitmap = null;

        ImageHelper.recycleBitmap(stickerBitmap);
        stickerBitmap = null;

        ImageHelper.recycleBitmap(blendBitmap.bitmap);
        blendBitmap.bitmap = null;

    }
}
