/*
 * Limits analytics for eraser tools so that each EraserLogEvent kind is sent at most once per
 * 20-second window. Callers take the shared instance from getInstance and call checkLogEvent. It
 * reads that kind's last send time from timeSentMap and calls logEvent when there is no entry or
 * the interval has passed. logEvent sends the event and stores the new time. The lookup, the send
 * and the store all run under the instance lock, so two threads can't both send the same kind in
 * one window.
 */
package com.obletix.sticker;

import android.content.Context;
import android.util.Log;

import com.obletix.firebase.FireAnalytics;

import java.util.HashMap;

public class EraserAnalyticsHelper {
    private String TAG = "EraserAnalyticsHelper";

    private static EraserAnalyticsHelper eraserAnalyticsHelper;

    public static final String String_EraserTool = "EraserTool02";
    public static final String String_EraserToolType = "EraserToolType";
    public static final String String_auto = "auto";
    public static final String String_zoom = "zoom";
    public static final String String_restore = "restore";
    public static final String String_wand = "wand";


    public enum EraserLogEvent {
        AUTO, ZOOM, RESTORE, MAGIC_WAND
    }


    /**
     * Window length in milliseconds, compared against System.currentTimeMillis differences.
     */
    private long intervalToSend = 20 * 1000; //20 seconds
    /**
     * Maps each event kind to the wall-clock time of its last send. A missing key means the kind
     * has never been sent, so it goes out at once.
     */
    private HashMap<EraserLogEvent, Long> timeSentMap;
    private EraserAnalyticsHelper() {
        timeSentMap = new HashMap<>();
    }

    /**
     * Example: last send at 1000 ms and now 21000 ms gives 20000 >= 20000, so it returns true; at
     * 20999 ms the gap is 19999 and it returns false. If the clock moves backwards, the gap is
     * negative and sending waits until time catches up.
     */
    private boolean checkTimeToSend(Long lastSentTime) {
        boolean isTimeToSend = false;

        long currentTime = System.currentTimeMillis();
        long timeSinceLastSent = currentTime - lastSentTime;
        if (timeSinceLastSent >= intervalToSend) {
            isTimeToSend = true;
        }

        return isTimeToSend;
    }

    /**
     * Lazy singleton. The class lock keeps concurrent first calls from building two instances,
     * each with its own map.
     */
    public static EraserAnalyticsHelper getInstance() {
        synchronized (EraserAnalyticsHelper.class) {
            if (eraserAnalyticsHelper == null) {
                eraserAnalyticsHelper = new EraserAnalyticsHelper();
            }
            return eraserAnalyticsHelper;
        }
    }

    private void logEvent(Context context, EraserLogEvent eraserLogEvent) {
        // Only an initial value; the switch covers all four enum kinds and overwrites it.
        String logString = "auto";
        switch (eraserLogEvent) {
            case AUTO:  logString = "auto"; break;
            case ZOOM: logString = "zoom";  break;
            case RESTORE: logString = "restore";  break;
            case MAGIC_WAND: logString = "wand";  break;
        }
        FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(context), String_EraserTool, String_EraserToolType,
                logString);

        // The timestamp is taken after the send call, so the next window counts from the actual
        // send.
        timeSentMap.put(eraserLogEvent, System.currentTimeMillis());

        Log.i(TAG, "logEvent " + eraserLogEvent);
    }



    /**
     * Public entry point for logging. Repeated calls inside a window do nothing for that kind,
     * while other kinds are tracked on their own.
     */
    public void checkLogEvent(Context context, EraserLogEvent eraserLogEvent) {
        synchronized (this) {
            Long timeSent = timeSentMap.get(eraserLogEvent);

            if (timeSent!= null) {
                if (checkTimeToSend(timeSent)) {
                    logEvent(context, eraserLogEvent);
                }
            } else {
                logEvent(context, eraserLogEvent);
            }
        }

    }
}
