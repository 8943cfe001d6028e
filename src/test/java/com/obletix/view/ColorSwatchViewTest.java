/*
 * Creates two of each swatch view, gives each its own colour and reads it back from its
 * GradientDrawable background; if one drawable were shared between instances, both would show the
 * later colour.
 */
package com.obletix.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorSwatchViewTest {

    @Test
    public void eachSwatchKeepsItsOwnColor() {
        Context context = RuntimeEnvironment.getApplication();
        ColorCircleView circle1 = new ColorCircleView(context);
        ColorCircleView circle2 = new ColorCircleView(context);
        ColorRoundedRectView rect1 = new ColorRoundedRectView(context);
        ColorRoundedRectView rect2 = new ColorRoundedRectView(context);

        circle1.setInnerColor(0xFFFF0000);
        circle2.setInnerColor(0xFF00FF00);
        rect1.setInnerColor(0xFF0000FF);
        rect2.setInnerColor(0xFFFFFF00);

        assertEquals(0xFFFF0000, fill(circle1));
        assertEquals(0xFF00FF00, fill(circle2));
        assertEquals(0xFF0000FF, fill(rect1));
        assertEquals(0xFFFFFF00, fill(rect2));
    }

    private static int fill(View view) {
        // getColor returns the fill's ColorStateList, whose default colour is the plain fill set
        // through setInnerColor.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }
}
