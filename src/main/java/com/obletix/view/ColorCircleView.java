/*
 * Round color swatch view: each constructor sets the circle drawable as background, and
 * setInnerColor fills that drawable with a new color and keeps it for getInnerColor.
 */
package com.obletix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obletix.imagecombiner.R;

public class ColorCircleView extends View {
    /**
     * Only a record of the last color set; the drawable is not tinted with it until setInnerColor
     * is called.
     */
    private int innerColor = Color.BLACK;

    public ColorCircleView(Context context) {
        super(context);
        setBackgroundOval();
    }

    private void setBackgroundOval() {
        setBackgroundResource(R.drawable.back_color_circle);
    }

    public int getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;

        // mutate gives this view its own drawable state, so recoloring does not change other views
        // using the same resource; the cast requires the resource to be a gradient shape.
        GradientDrawable background = (GradientDrawable) this.getBackground().mutate();
        background.setColor(innerColor);

        invalidate();
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundOval();
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundOval();
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundOval();
    }

}
