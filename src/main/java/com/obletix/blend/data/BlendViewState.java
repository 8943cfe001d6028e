/*
 * Snapshot of the blend editor: each sticker is copied through StickerData.makeCopy, while the
 * back bitmap reference is kept as is.
 */
package com.obletix.blend.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BlendViewState {
    public ArrayList<StickerData> stickerArray;
    public Bitmap backBitmap;

    public BlendViewState(ArrayList<StickerData> stickerArray, Bitmap backBitmap) {
        this.stickerArray = new ArrayList<StickerData>();

        for (int i = 0; i < stickerArray.size(); i++){
            this.stickerArray.add(StickerData.makeCopy(stickerArray.get(i)));
        }

        this.backBitmap = backBitmap;
    }
}
