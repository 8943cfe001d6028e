package com.obletix.dialogs.listeners;

/**
 * Receives a picked color.
 */
public interface ColorChangeListener {
    void colorChanged(int colorValue);
}
