// Stand-in for ActionBarSherlock (not served): the list fragment, here AndroidX's ListFragment.
package com.actionbarsherlock.app;

import androidx.fragment.app.ListFragment;

public class SherlockListFragment extends ListFragment {
}
