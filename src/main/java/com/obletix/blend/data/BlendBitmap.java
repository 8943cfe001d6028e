/*
 * Cached blended sticker image, with the blend level and flip it was made for.
 */
package com.obletix.blend.data;

import android.graphics.Bitmap;

public class BlendBitmap {
    public Bitmap bitmap = null;
    public int blend = 0;
    public boolean isFLipped = false;

    public BlendBitmap() {
    }

}
