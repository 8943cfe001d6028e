/*
 * Callback that receives a chosen color value together with a float ratio.
 */
package com.obletix.dialogs.listeners;

public interface ColorRatioChangeListener {
     void colorChanged(int colorValue, float ratio);
}
