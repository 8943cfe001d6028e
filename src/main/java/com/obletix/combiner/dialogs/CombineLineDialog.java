/*
 * Shows a dialog that edits a CombineLine's size and color on two pager tabs: a LineSizeFragment
 * at index 0 and a ColorPickerFragment at index 1. Use newInstance to supply the change listener,
 * the line and an optional external picker caller. With a line, onCreateView loads the recent line
 * colors, wires OK and Cancel and builds the tabs; without one, it closes the dialog after a
 * delay. OK writes the tabs' values into the line object, records its color as recent, reports it
 * to the listener and saves the recent colors on a background thread. onResume sizes the window to
 * the activity width less a margin, with a fixed height.
 */
package com.obletix.combiner.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obletix.colorpick.ColorPickHelper;
import com.obletix.combiner.listeners.LineChangeListener;
import com.obletix.data.CombineLine;
import com.obletix.help.DpiHelper;
import com.obletix.imagecombiner.R;
import com.obletix.storage.RecentColorHelper;
import com.obletix.view.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class CombineLineDialog extends DialogFragment {
	/**
	 * Fixed dialog height in dp; onResume converts it to pixels.
	 */
	private static final int DIALOG_HEIGHT_DP = 550;
	private Activity activity;
	private Dialog dialog;

	/**
	 * Index of the tab last selected, kept by the page-change listener.
	 */
	private int lastFragmentIndex = 0;

	private LineChangeListener lineChangeListener;
	private CombineLine combineLine;

	private NonSwipeableViewPager viewPager;
	private TabsAdapter viewPagerAdapter;
	private TabLayout tabLayout;
	/**
	 * Default recent colors; onCreateView replaces them through loadRecentColors before the color
	 * tab is built.
	 */
	private int[] recentColors = new int[]{Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};
	private ColorPickHelper.ColorPickerCaller colorPickedListener;

	public CombineLineDialog() {
	}


	/**
	 * Posting to the view runs the dismissal on the UI thread 500 ms later, after the dialog has
	 * been shown.
	 */
	private void closeDialogWithDelay(View v) {
		v.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		}, 500);
	}

	private void loadRecentColors() {
		recentColors = RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Line);
	}

	public static CombineLineDialog newInstance(LineChangeListener listener, CombineLine line, ColorPickHelper.ColorPickerCaller colorPickedListener) {
		CombineLineDialog fragment = new CombineLineDialog();
		fragment.lineChangeListener = listener;
		fragment.combineLine = line;
		fragment.colorPickedListener = colorPickedListener;
		return fragment;
	}

	/**
	 * Reads the tabs by index, so this depends on the order set in setupViewPager. The line passed
	 * to newInstance is changed in place, and a null value from a tab keeps the old field. The
	 * line's color is added to the recent colors even when the picker gave no value.
	 */
	private void returnChangedSettings() {

		LineSizeFragment lineSizeFragment = (LineSizeFragment) viewPagerAdapter.getFragmentAt(0);
		ColorPickerFragment colorFragment = (ColorPickerFragment) viewPagerAdapter.getFragmentAt(1);

		if (lineSizeFragment != null) {
			Integer lineSize = lineSizeFragment.getLineSize();
			if (lineSize != null) {
				combineLine.lineSize = lineSize;
			}
		}

		if (colorFragment != null) {
			Integer color = colorFragment.getColor();
			if (color != null) {
				combineLine.lineColor = color;
			}

			RecentColorHelper.addRecentColor(combineLine.lineColor, RecentColorHelper.DialogType.Line);
		}

		lineChangeListener.onLineChange(combineLine);

		// Saving runs on its own thread so that storage work does not hold up the UI; the recent
		// color is added before the thread starts.
		Thread thr = new Thread(new Runnable() {
			public void run() {
				RecentColorHelper.saveRecentColors(activity, RecentColorHelper.DialogType.Line);
			}
		});
		thr.start();
	}

	/**
	 * OK applies the tab values and then dismisses; Cancel dismisses and leaves the line
	 * untouched.
	 */
	private void setupOkAndCancelButtons(View layout) {
		LinearLayout linearOk = (LinearLayout) layout.findViewById(R.id.linearOk);
		linearOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnChangedSettings();
				dialog.dismiss();
			}
		});

		LinearLayout linearCancel = (LinearLayout) layout.findViewById(R.id.linearCancel);
		linearCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void setupTabsAndFragments(View layout) {
		viewPager = (NonSwipeableViewPager) layout.findViewById(R.id.viewpager);
		tabLayout = (TabLayout) layout.findViewById(R.id.tab);

		setupViewPager();

		// Page selection only records the index; the tab values are read when OK is pressed.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lastFragmentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}
		});

		// Must follow setupViewPager, since the tabs are built from the adapter's page titles.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Child fragment manager ties the pages to this dialog. Adding size first and color second
	 * fixes the indexes that returnChangedSettings uses.
	 */
	private void setupViewPager() {
		viewPagerAdapter = new TabsAdapter(getChildFragmentManager());

		LineSizeFragment lineSizeFragment = LineSizeFragment.newInstance(combineLine.lineSize);
		viewPagerAdapter.addFragment(lineSizeFragment, activity.getString(R.string.lineSize));

		ColorPickerFragment colorPickerFragment = ColorPickerFragment.newInstance(combineLine.lineColor, recentColors, colorPickedListener);
		viewPagerAdapter.addFragment(colorPickerFragment, activity.getString(R.string.lineColor));

		viewPager.setAdapter(viewPagerAdapter);
	}

	/**
	 * Keeps the fragment instances it is given and returns them from getItem, so getFragmentAt
	 * hands back the objects the pager shows.
	 */
	private class TabsAdapter extends FragmentPagerAdapter {

		List<Fragment> fragments = new ArrayList<>();
		List<String> titles = new ArrayList<>();

		public TabsAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		/**
		 * An out-of-range index is caught and gives null, which returnChangedSettings checks for.
		 */
		public Fragment getFragmentAt(int index) {
			Fragment f = null;
			try {
				f = fragments.get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return f;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}


		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}


		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so the pager rebuilds its pages whenever the adapter
			// is notified.
			return POSITION_NONE;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.dialog_tabs_v3, parent);

		activity = getActivity();
		dialog = getDialog();

		// Without a line there is nothing to edit or return, so no buttons or tabs are set up.
		if (combineLine != null) {
			loadRecentColors();
			setupOkAndCancelButtons(layout);

			setupTabsAndFragments(layout);

		} else {
			//no line to edit, so close the dialog after a short delay
			closeDialogWithDelay(layout);
		}

		// Removes the dialog title bar; any failure is printed and the dialog still shows.
		try {
			Window window = getDialog().getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return layout;
	}


	@Override
	public void onResume() {
		super.onResume();

		// Resize dialog width and height:
		int horizontalMargin = DpiHelper.dpToPx(activity, 20);
		// If dpToPx gives 60 px for 20 dp, an activity 1080 px wide yields a dialog 1020 px wide,
		// and the height stays fixed whatever the content.
		int forcefullDialogHeight = DpiHelper.dpToPx(activity, DIALOG_HEIGHT_DP);

		int width = activity.getWindow().getDecorView().getWidth() - horizontalMargin;

		Window window = getDialog().getWindow();
		window.setLayout(width, forcefullDialogHeight);
		window.setGravity(Gravity.CENTER);
	}

}
