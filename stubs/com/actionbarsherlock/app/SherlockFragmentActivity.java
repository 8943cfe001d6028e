// Stand-in for ActionBarSherlock (not served): the fragment host, here AndroidX's FragmentActivity.
package com.actionbarsherlock.app;

import androidx.fragment.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {
}
