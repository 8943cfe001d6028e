package com.obletix.graphics;

/**
 * How large an image this device can work with, judged by the memory the app may use.
 */
public class RenderHelper {

    private static final long MB = 1024 * 1024;

    /**
     * 1 under 96 MB of heap (1024 px output), 2 under 192 MB (2048 px, one quality choice),
     * 3 above (all quality choices and the saved default).
     */
    public static int getQualityLevel() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory < 96 * MB) {
            return 1;
        } else if (maxMemory < 192 * MB) {
            return 2;
        }
        return 3;
    }
}
