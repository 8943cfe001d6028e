package com.obletix.help;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Small bitmap and view helpers. GraficniHelper is the older name of the same helper.
 */
public class GraphicsHelper {

    public static void changeButtonTintColor(CompoundButton button, int colorRes) {
        int color = ContextCompat.getColor(button.getContext(), colorRes);
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color));
    }

    public static void closeSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A new bitmap turned clockwise by the given degrees; a turn of 0 (or a full turn) returns
     * the same bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the view, at its current size, into a new ARGB_8888 bitmap.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A mutable bitmap with the same pixels: the input itself when it is mutable already,
     * otherwise a copy (and the immutable input is recycled).
     */
    public static Bitmap convertToMutable(Bitmap bitmap) {
        if (bitmap == null || bitmap.isMutable()) {
            return bitmap;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap mutable = bitmap.copy(config, true);
        bitmap.recycle();
        return mutable;
    }
}
