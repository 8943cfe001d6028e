// Stand-in for ActionBarSherlock (not served): a plain platform Activity that hands its menu items on
// in the Sherlock form.
package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActivity extends Activity {

    @Override
    public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
        return onMenuItemSelected(featureId, (MenuItem) item::getItemId) || super.onMenuItemSelected(featureId, item);
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return onOptionsItemSelected(item);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
