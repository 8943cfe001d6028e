/*
 * Callback interface with a single drawDone method receiving an int timeSpent.
 */
package com.obletix.ui;

public interface DrawDoneListener {
    public void drawDone(int timeSpent);
}
