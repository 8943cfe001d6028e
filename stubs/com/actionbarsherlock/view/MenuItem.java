// Stand-in for ActionBarSherlock (not served): its menu item, with the one member the app calls.
package com.actionbarsherlock.view;

/** A menu or action-bar item as the Sherlock screens receive it. */
public interface MenuItem {
    int getItemId();
}
