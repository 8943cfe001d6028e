/*
 * Draws itself through one GradientDrawable set as its background: a grey-outlined rectangle with
 * 6 dp corners whose fill setInnerColor swaps. Every constructor builds the drawable with the
 * current innerColor.
 */
package com.obletix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Rounded rectangle whose fill color is set at runtime; the rectangle twin of ColorCircleView.
 */
public class ColorRoundedRectView extends View {
    /**
     * Starts black; kept alongside the drawable so getInnerColor can return it.
     */
    private int innerColor = Color.BLACK;
    private final GradientDrawable background = new GradientDrawable();

    public ColorRoundedRectView(Context context) {
        super(context);
        setBackgroundRoundedRect();
    }

    public ColorRoundedRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundRoundedRect();
    }

    public ColorRoundedRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundRoundedRect();
    }

    private void setBackgroundRoundedRect() {
        float density = getResources().getDisplayMetrics().density;
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(6 * density);
        // The outline is about 1 dp but never under 1 px; density 2.75 gives round(2.75) = 3 px.
        background.setStroke(Math.max(1, Math.round(density)), 0xFF9E9E9E);
        background.setColor(innerColor);
        setBackground(background);
    }

    public int getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
        // The shared drawable is changed in place, so invalidate is enough to show the new fill.
        background.setColor(innerColor);
        invalidate();
    }
}
