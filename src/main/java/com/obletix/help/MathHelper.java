/*
 * Converts between setting values and 0..100 slider positions, and offers tolerant float and range
 * comparisons.
 */
package com.obletix.help;

public class MathHelper {

    /**
     * Normalizes value into 0..1 and scales by 100. For example, min 0, max 10 and value 2.5 give
     * 0.25, then 25. If max equals min, the float division yields NaN, which rounds to 0, or
     * infinity.
     */
    public static int getSliderValueForSetting(float min, float max, float value) {
        float settingFactor = (value - min) / (max - min);
        return Math.round(settingFactor * 100);
    }

    /**
     * Inverse of getSliderValueForSetting: min 0, max 10 and raw 25 give 2.5. A raw value outside
     * 0..100 extrapolates beyond the range.
     */
    public static float getSettingValueForSlider(float min, float max, int raw) {
        // Slider position 0..100 mapped to a 0..1 factor
        float factor = raw / 100.0f;

        return min + (max-min)*factor;
    }

    public static boolean isSecondBigger(float fl1, float fl2, float threshold) {
        // The comparison is strict, so 1.0, 1.5 with threshold 0.5 gives false.
        if (fl2 - fl1 > threshold) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFloatInteger(float flout) {
        // Accepts values within 0.01 of the nearest integer, so 2.995 counts, since it rounds to 3
        // with a difference of 0.005.
        return Math.abs(flout - Math.round(flout)) < 0.01f;
    }

    public static boolean isBetween(double lowerPoint, double topPoint, double testNumber, double pointTolerance) {

        // The range is inclusive at both ends. If lowerPoint exceeds topPoint this is always false
        // and only the tolerance test below can pass.
        boolean isBetween = lowerPoint <= testNumber && topPoint >= testNumber;
        if(!isBetween){

            double distanceFromLowerPoint = Math.abs(testNumber - lowerPoint);
            double distanceFromTopPoint = Math.abs(topPoint - testNumber);

            // Tolerance is strict: lower 0, top 10, test -0.5 and tolerance 1 give a distance of
            // 0.5, so it returns true.
            boolean isNearLowerPoint = distanceFromLowerPoint < pointTolerance;
            boolean isNearTopPoint = distanceFromTopPoint < pointTolerance;

            isBetween = isNearLowerPoint || isNearTopPoint;

        }

        return isBetween;

    }
}
