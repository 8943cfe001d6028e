/*
 * Plain JUnit checks of MathHelper's two-way mapping between setting values and slider positions
 * and of its tolerant comparisons.
 */
package com.obletix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathHelperTest {

    @Test
    public void sliderPositionAndSettingValueMapBothWays() {
        // In the range 0 to 2, the value 0.5 is a quarter of the way, so the slider position is
        // 25, and 25 maps back to 0.5.
        assertEquals(25, MathHelper.getSliderValueForSetting(0f, 2f, 0.5f));
        assertEquals(0.5f, MathHelper.getSettingValueForSlider(0f, 2f, 25), 0.0001f);
        assertEquals(100, MathHelper.getSliderValueForSetting(10f, 60f, 60f));
    }

    @Test
    public void rangeCheckAcceptsPointsJustOutsideWithinTolerance() {
        assertTrue(MathHelper.isBetween(10, 20, 20.4, 0.5));
        // 20.4 lies inside the 0.5 margin past 20, while 20.5 lies exactly on it and is refused,
        // so the margin bound is exclusive.
        assertFalse(MathHelper.isBetween(10, 20, 20.5, 0.5));
        assertFalse(MathHelper.isSecondBigger(1f, 2f, 1f));
        assertTrue(MathHelper.isFloatInteger(2.005f));
    }
}
