/*
 * Provides a static runTests hook taking an Activity, and a log tag.
 */
package com.obletix.test;

import android.app.Activity;

public class TestClass {
    private static final String LOG_TAG = "TestClass";

    public static void runTests(Activity activity) {
    }

}
