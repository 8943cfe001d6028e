/*
 * Bitmap utilities: decoding images downsampled under a size limit, rotating, mirroring, scaling,
 * drawing drawables into bitmaps, and testing for transparency. The file-path decoder reads the
 * file twice, once for its bounds and once for its pixels, using a sample size from IntentHelper.
 * The transparency test splits the rows into contiguous bands and runs one task per band on a
 * fixed pool, which is shut down on exit. Decode and scan failures are printed and returned as
 * null or false instead of being thrown.
 */
package com.obletix.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.obletix.help.GraphicsHelper;
import com.obletix.help.IntentHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageHelper {

    /**
     * The image decoded with a power-of-two sample size so that both sides are at most maxSize;
     * null when it cannot be read.
     */
    public static Bitmap getSmallerBitmap(Context context, Uri uri, int maxSize) {
        try {
            // Any exception from the URI decoder is printed and becomes null, so callers only need
            // to test for null.
            return IntentHelper.getBitmapPreviewFromUri(uri, maxSize, context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The image file decoded as above, then turned clockwise by rotationDeg; null when it cannot
     * be read.
     */
    public static Bitmap getSmallerBitmap(String path, int rotationDeg, int maxSize) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixel memory. A new stream
            // is opened for the second pass because the first one has been consumed.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int scale = IntentHelper.calculateBitmapScale(bounds, maxSize);
            // A scale below 1 from the helper is treated as an unreadable image.
            if (scale < 1) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            Bitmap bitmap;
            try (InputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            // Rotation runs after downsampling, so it works on the smaller bitmap.
            return rotateBitmap(bitmap, rotationDeg);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        return GraphicsHelper.rotateBitmap(bitmap, degrees);
    }

    /**
     * A horizontally flipped copy.
     */
    public static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) flips around x = 0. createBitmap with this matrix shifts the result back
        // into positive coordinates, so no translate is needed.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A copy scaled, keeping its ratio, so that its bigger side is maxSide.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSide) {
        // For example, a 400x200 bitmap with maxSide 100 gives a ratio of 0.25 and a 100x50
        // result. A maxSide larger than the bitmap enlarges it. Each side is kept at one pixel or
        // more.
        float ratio = (float) maxSide / getBiggerDim(bitmap);
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int getBiggerDim(Bitmap bitmap) {
        return Math.max(bitmap.getWidth(), bitmap.getHeight());
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Draws the (vector) drawable at its intrinsic size divided by divider.
     */
    public static Bitmap getBitmapFromVectorResource(Context context, int resId, int divider) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Integer division, then clamped to at least 1: an intrinsic width of 48 with divider 5
        // gives 9.
        int width = Math.max(1, drawable.getIntrinsicWidth() / divider);
        int height = Math.max(1, drawable.getIntrinsicHeight() / divider);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * True when any pixel is not fully opaque; the rows are shared among the processor cores.
     */
    public static boolean hasTransparentPixelsMultiThread(final Bitmap bitmap) {
        // A bitmap without an alpha channel cannot be transparent, so the scan is skipped.
        if (!bitmap.hasAlpha()) {
            return false;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // There are never more threads than rows, so each band holds at least one row.
        int threads = Math.max(1, Math.min(Runtime.getRuntime().availableProcessors(), height));
        ExecutorService executor = Executors.newFixedThreadPool(threads);
        try {
            List<Future<Boolean>> results = new ArrayList<>();
            // Ceiling division: a height of 10 with 4 threads gives 3 rows per band, so the bands
            // are 0-3, 3-6, 6-9 and 9-10.
            int rowsPerThread = (height + threads - 1) / threads;
            for (int start = 0; start < height; start += rowsPerThread) {
                final int from = start;
                final int to = Math.min(height, start + rowsPerThread);
                results.add(executor.submit(() -> {
                    int[] row = new int[width];
                    for (int y = from; y < to; y++) {
                        bitmap.getPixels(row, 0, width, 0, y, width, 1);
                        for (int pixel : row) {
                            // The top byte of an ARGB int is alpha, and the unsigned shift keeps
                            // it in 0 to 255, so any value below 255 counts as transparent.
                            if ((pixel >>> 24) != 0xff) {
                                return true;
                            }
                        }
                    }
                    return false;
                }));
            }
            // Results are awaited in band order and the first true returns. The finally block's
            // shutdownNow drops queued tasks and interrupts running ones.
            for (Future<Boolean> result : results) {
                if (result.get()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while waiting, including an interruption, is reported as no
            // transparency.
            return false;
        } finally {
            executor.shutdownNow();
        }
    }
}
