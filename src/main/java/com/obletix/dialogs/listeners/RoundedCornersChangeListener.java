/*
 * Callback that passes a new integer corner radius when it changes.
 */
package com.obletix.dialogs.listeners;

public interface RoundedCornersChangeListener {
    void onCornerChange(int radius);
}
