package com.obletix.combiner.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.warkiz.widget.IndicatorSeekBar;
import com.obletix.imagecombiner.R;

/**
 * Line-width tab; progress values 0–15 map to the 16 tick labels in setupSeekBars.
 */
public class LineSizeFragment extends Fragment {
	private static final String LOG_TAG = "LineSizeFragment";
	private View dialogView;
	private FragmentActivity activity;
	private IndicatorSeekBar seekBarLineSize;

	/**
	 * -1 marks that no size is to be applied, so onStart leaves the seek bar as it is: at its own
	 * default, or at the user's choice once a given size has been applied.
	 */
	private int lastSize = -1;

	public LineSizeFragment() {
	}

	public static LineSizeFragment newInstance(int lastSize) {
		LineSizeFragment fragment = new LineSizeFragment();
		fragment.lastSize = lastSize;
		return fragment;
	}

	private void setValues() {
		seekBarLineSize.setProgress(lastSize);
	}

	private void setupSeekBars() {
		seekBarLineSize = (IndicatorSeekBar) dialogView.findViewById(R.id.seekBarLineSize);

		String theOff = activity.getString(R.string.off);
		// Sixteen ticks: index 0 means off, then 1 to 8 in steps of 0.5; the returned size is the
		// tick index, not the label.
		String[] stringArray = {"0/" + theOff, "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8" };
		seekBarLineSize.customTickTexts(stringArray);
		seekBarLineSize.setIndicatorTextFormat("${TICK_TEXT}");
	}


	/**
	 * Before the view exists this returns the starting size, which can be -1.
	 */
	public Integer getLineSize() {
		if (seekBarLineSize != null) {
			lastSize = seekBarLineSize.getProgress();
		}
		return lastSize;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreateView");

		activity = getActivity();

		if (dialogView == null) {
			dialogView = inflater.inflate(R.layout.fragment_line_size, null);
		}

		setupSeekBars();
		return dialogView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Applied in onStart so it runs after the seek bar has been set up in onCreateView; only
		// once, so a later start keeps the user's choice.
		if (lastSize != -1) {
			setValues();
			lastSize = -1;
		}
	}

}
