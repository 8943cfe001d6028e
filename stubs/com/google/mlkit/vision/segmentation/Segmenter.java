// Stand-in for ML Kit's selfie Segmenter: no model can be had, so this plain version completes its
// Task with a mask of the image's size whose foreground confidence is each pixel's colour distance
// from the image's mean border colour (a plain backdrop scores 0, distinct colours up to 1).
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

public class Segmenter {

    public Task<SegmentationMask> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        long r = 0, g = 0, b = 0, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int c = pixels[y * w + x];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    count++;
                }
            }
        }
        count = Math.max(count, 1);
        float borderRed = r / (float) count, borderGreen = g / (float) count, borderBlue = b / (float) count;

        ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
        for (int c : pixels) {
            float distance = Math.max(Math.abs(Color.red(c) - borderRed),
                    Math.max(Math.abs(Color.green(c) - borderGreen), Math.abs(Color.blue(c) - borderBlue)));
            buffer.putFloat(Color.alpha(c) == 0 ? 0f : distance / 255f);
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, w, h));
    }
}
