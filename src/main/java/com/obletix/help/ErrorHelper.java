package com.obletix.help;

/**
 * Keeps the text of the last save error, so that it can be mailed to support.
 */
public class ErrorHelper {

    public static String lastError = null;

    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                sb.append(element.toString()).append('\n');
            }
        }
        return sb.toString();
    }
}
