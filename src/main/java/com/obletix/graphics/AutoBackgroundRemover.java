/*
 * Removes the background of a bitmap with ML Kit selfie segmentation. processImage makes a mutable
 * ARGB_8888 copy of the source and runs the segmenter on it. On success it stores the mask's
 * buffer, width and height in fields, then calls removeBackground. That method starts a new thread
 * that clears background pixels of the copy and passes the copy to onSuccess. A failed task goes
 * to onFailed, and a null listener means results are dropped.
 */
package com.obletix.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;

public class AutoBackgroundRemover {

    AutoBackgroundRemoverListener listener;
    private Bitmap copyBitmap;
    private Segmenter segmenter;
    private ByteBuffer buffer;
    private int width = 0;
    private int height = 0;

    public AutoBackgroundRemover(AutoBackgroundRemoverListener listener) {
        this.listener = listener;
        // Starts with an empty buffer so the field is non-null until a mask replaces it.
        buffer  = ByteBuffer.allocate(0);
    }

    private void removeBackground(final int threshold) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the mask holds one foreground confidence per pixel; clear pixels whose background confidence reaches the threshold
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Each getFloat advances the buffer's position by one float, so the
                        // y-outer, x-inner loop reads the mask in row-major order. Mask
                        // coordinates are used directly as bitmap coordinates, so the mask must
                        // match the copy's size.
                        float pixelVal = buffer.getFloat();
                        float backgroundConfidence = 1f - pixelVal;
                        float backgroundAlpha = 255f * backgroundConfidence;
                        // With threshold 128, a foreground value of 0.4 gives 255 × 0.6 = 153 and
                        // the pixel is cleared, while 0.6 gives 102 and the pixel is kept.
                        if (backgroundAlpha >= threshold) {
                            copyBitmap.setPixel(x, y, Color.TRANSPARENT);
                        }
                    }
                }

                // onSuccess runs on this worker thread, not on the thread that called
                // processImage.
                if (listener != null) {
                    listener.onSuccess(copyBitmap);
                }
            }
        }).start();

    }

    public void processImage(Bitmap srcBitmap, final int threshold) {
        SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder().setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE).build();
        segmenter = Segmentation.getClient(options);
        // The copy is mutable so setPixel can change it, and ARGB_8888 so cleared pixels keep an
        // alpha channel; the caller's bitmap is left unchanged.
        copyBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        InputImage inputImage = InputImage.fromBitmap(copyBitmap, 0);

        segmenter.process(inputImage)
            .addOnCompleteListener(new OnCompleteListener<SegmentationMask>() {
                @Override
                public void onComplete(Task<SegmentationMask> task) {
                    // failures are reported by the failure listener
                    if (!task.isSuccessful()) {
                        return;
                    }
                    SegmentationMask mask = task.getResult();
                    buffer = mask.getBuffer();
                    width = mask.getWidth();
                    height = mask.getHeight();
                    removeBackground(threshold);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                 }
            });

    }

    public interface AutoBackgroundRemoverListener {
        void onSuccess(Bitmap bm);
        void onFailed(Exception e);
    }
}
