// Stand-in for ColorPickerView of the colorpickerview library (com.github.danielnilsson9), which is
// not served: only the members the app calls. A small working HSV picker: a saturation/value square
// with a hue strip at its right. Dragging either reports the new colour to the listener; setColor
// keeps the colour it is given exactly and reports it only when asked to.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];
    private int color = Color.BLACK;
    private boolean draggingHue;
    private OnColorChangedListener onColorChangedListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Color.colorToHSV(color, hsv);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    public void setColor(int color, boolean callback) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
    }

    private float hueStripWidth() {
        return getWidth() / 8f;
    }

    private float squareRight() {
        return getWidth() - hueStripWidth() * 1.25f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.round(width * 0.8f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float right = squareRight();
        float bottom = getHeight();
        if (right <= 0 || bottom <= 0) {
            return;
        }
        int pureHue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, bottom, paint);
        paint.setShader(new LinearGradient(0, 0, 0, bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, bottom, paint);

        float hueLeft = getWidth() - hueStripWidth();
        paint.setShader(new LinearGradient(0, 0, 0, bottom, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueLeft, 0, getWidth(), bottom, paint);
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(hsv[1] * right, (1f - hsv[2]) * bottom, 10f, paint);
        float hueY = hsv[0] / 360f * bottom;
        paint.setColor(Color.BLACK);
        canvas.drawRect(hueLeft, hueY - 3f, getWidth(), hueY + 3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingHue = event.getX() > squareRight();
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        float y = clamp(event.getY() / Math.max(1, getHeight()));
        if (draggingHue) {
            hsv[0] = Math.min(y * 360f, 359.9f);
        } else {
            hsv[1] = clamp(event.getX() / Math.max(1f, squareRight()));
            hsv[2] = 1f - y;
        }
        // Alpha stays as it was in the last colour set, because this stub has no alpha slider,
        // unlike the library, which can show one.
        color = Color.HSVToColor(Color.alpha(color), hsv);
        invalidate();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(color);
        }
        return true;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
