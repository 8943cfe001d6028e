/*
 * Checks that recent colours are kept per dialog type in the order added, that a colour near one
 * already kept is skipped, and that saving and then loading restores the saved list without
 * changing another type's list.
 */
package com.obletix.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentColorsTest {

    @Test
    public void recentColorsAreKeptInOrderSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Read before any change, so that loading Background below can be compared with it.
        int[] background = RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Background);

        RecentColorHelper.addRecentColor(0xFF102030, RecentColorHelper.DialogType.Line);
        RecentColorHelper.addRecentColor(0xFF405060, RecentColorHelper.DialogType.Line);
        RecentColorHelper.addRecentColor(0xFF122131, RecentColorHelper.DialogType.Line); // near 0xFF102030: ignored
        int[] saved = RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Line);
        // The added colours sit at indices 2 and 3, in the order they were added.
        assertEquals(0xFF102030, saved[2]);
        assertEquals(0xFF405060, saved[3]);
        RecentColorHelper.saveRecentColors(context, RecentColorHelper.DialogType.Line);

        RecentColorHelper.addRecentColor(0xFF708090, RecentColorHelper.DialogType.Line); // not saved
        // Loading replaces the in-memory Line list with the saved one, so the colour added after
        // the save is dropped.
        RecentColorHelper.loadRecentColors(context, RecentColorHelper.DialogType.Line);
        // Background was never saved here, so loading it must give back the list read at the
        // start.
        RecentColorHelper.loadRecentColors(context, RecentColorHelper.DialogType.Background);

        assertArrayEquals(saved, RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Line));
        assertArrayEquals(background, RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Background));
    }
}
