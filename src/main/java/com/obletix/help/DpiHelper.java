/*
 * Converts dp to pixels using the display density and reads the screen size class from the
 * configuration's screenLayout bits.
 */
package com.obletix.help;

import android.content.Context;
import android.content.res.Configuration;

public class DpiHelper {

    public static int dpToPx(Context context, int dp) {
        // At density 1.5, 3 dp gives 4.5, which rounds to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen size class, one of Configuration.SCREENLAYOUT_SIZE_SMALL .. _XLARGE.
     */
    public static int getScreenSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
