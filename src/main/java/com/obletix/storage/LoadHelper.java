/*
 * Startup entry point that makes sure saved recent colors are loaded once.
 */
package com.obletix.storage;

import android.content.Context;

public class LoadHelper {

    public static void loadEssentialData(Context context) {
        RecentColorHelper.checkRecentColorsLoaded(context);
    }

}
