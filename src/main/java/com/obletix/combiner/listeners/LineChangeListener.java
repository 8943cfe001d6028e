/*
 * Callback contract: implementers receive the CombineLine passed to onLineChange.
 */
package com.obletix.combiner.listeners;

import com.obletix.data.CombineLine;

public interface LineChangeListener {

    void onLineChange(CombineLine combineLine);
}
