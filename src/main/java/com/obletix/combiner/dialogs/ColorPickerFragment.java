/*
 * Lets the user choose a color through a color picker view, a hex text field, four recent-color
 * panels and, when a caller is given, an external picker. Each route updates both the preview
 * panel and the picker. Use newInstance to supply the start color, the recent colors and the
 * optional caller, because onCreateView reads them. Picker changes come back through
 * onColorChanged, which refreshes the preview and rewrites the hex text. Text is parsed only while
 * the field has focus, and every programmatic text write clears focus first, so writing text never
 * loops back into parsing.
 */
package com.obletix.combiner.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.obletix.colorpick.ColorPickHelper;
import com.obletix.help.GraphicsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.view.ColorRoundedRectView;

public class ColorPickerFragment extends Fragment implements ColorPickerView.OnColorChangedListener {
	private static final String LOG_TAG = "ColorPickerFragment";
	private View dialogView;
	private FragmentActivity activity;

	private EditText editColorText;
	private ColorPickerView mColorPicker;
	private ColorRoundedRectView mNewColor;

	/**
	 * Start color applied in onCreateView; stays 0 unless newInstance sets it.
	 */
	private int lastColor = 0;
	/**
	 * newInstance replaces this array by assignment, and onCreateView reads indexes 0 to 3, so a
	 * passed array needs at least four entries.
	 */
	private int[] recentColors = new int[]{Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};
	ColorRoundedRectView recentColorPanelsArray[] = new ColorRoundedRectView[4];
	/**
	 * May be null; onCreateView then hides the pick-color row, so pickColor is never reached.
	 */
	private ColorPickHelper.ColorPickerCaller colorPickedListener;
	private int color;
	private LinearLayout linearPickColor;


	public ColorPickerFragment() {
	}

	/**
	 * Moving focus off the text field before the hex text is rewritten keeps afterTextChanged from
	 * treating that text as user input. Exceptions, such as a null field before the view exists,
	 * are printed and ignored.
	 */
	private void clearEditTextFocus() {
		try {
			editColorText.clearFocus();
			dialogView.requestFocus();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result callback for the external picker; a null result means nothing was picked, so the
	 * current color and text stay as they are.
	 */
	private void colorPicked(Integer color) {
		if (color != null) {
			clearEditTextFocus();
			setColor(color);
			setRgbText(color);
		}
	}

	private void pickColor(View v) {
		colorPickedListener.runColorPicker(this::colorPicked);
	}

	public static ColorPickerFragment newInstance(int lastColor, int[] recentColors, ColorPickHelper.ColorPickerCaller colorPickedListener) {
		ColorPickerFragment fragment = new ColorPickerFragment();

		fragment.lastColor = lastColor;
		fragment.recentColors = recentColors;
		fragment.colorPickedListener = colorPickedListener;

		return fragment;
	}

	/**
	 * Strips spaces and "#" and applies the color only when exactly six characters remain. For
	 * example, " #ff8800 " becomes "ff8800" and is parsed as "#FF8800". Partial input while typing
	 * is ignored, and six non-hex characters make parseColor throw, which is caught.
	 */
	private void procesRgbColorString(CharSequence s) {
		try {
			String rgb = s.toString().trim().replace("#", "");
			if (rgb.length() == 6) {
				setColor(Color.parseColor("#" + rgb));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the alpha byte so the text is always six hex digits: 0x80FF8800 & 0xFFFFFF gives
	 * 0xFF8800, shown as "#FF8800".
	 */
	private void setRgbText(int rgb) {
		int value = rgb & 0xFFFFFF;
		String hexColor = String.format("#%06X", (0xFFFFFFFF & value));
		editColorText.setText(hexColor);
	}

	/**
	 * The picker holds the chosen color; returns null before onCreateView has run, and the caller
	 * then keeps the old color.
	 */
	public Integer getColor() {
		if (mColorPicker != null) {
			return mColorPicker.getColor();
		}
		return null;
	}

	/**
	 * Called by the picker when its color changes; it updates the preview and the text but does
	 * not call setColor, so it does not set the picker's color again.
	 */
	public void onColorChanged(int newColor) {
		clearEditTextFocus();
		mNewColor.setInnerColor(newColor);
		setRgbText(newColor);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreateView");

		activity = getActivity();

		// The inflated view is kept, so a later onCreateView reuses the same widgets.
		if (dialogView == null) {
			dialogView = inflater.inflate(R.layout.fragment_color_picker, null);
		}

		editColorText = (EditText) dialogView.findViewById(R.id.editColorText);
		mColorPicker = (ColorPickerView) dialogView.findViewById(R.id.color_picker_view);
		mNewColor = (ColorRoundedRectView) dialogView.findViewById(R.id.color_panel_new);

		// Registering the listener before setting the start color lets any change callback from
		// that call update the preview and hex text.
		mColorPicker.setOnColorChangedListener(this);
		this.color = this.lastColor;
		mColorPicker.setColor(color, true);

		ColorRoundedRectView recentColorPanel1 = (ColorRoundedRectView) dialogView.findViewById(R.id.color_panel_recent_01);
		ColorRoundedRectView recentColorPanel2 = (ColorRoundedRectView) dialogView.findViewById(R.id.color_panel_recent_02);
		ColorRoundedRectView recentColorPanel3 = (ColorRoundedRectView) dialogView.findViewById(R.id.color_panel_recent_03);
		ColorRoundedRectView recentColorPanel4 = (ColorRoundedRectView) dialogView.findViewById(R.id.color_panel_recent_04);

		recentColorPanelsArray[0] = recentColorPanel1;
		recentColorPanelsArray[1] = recentColorPanel2;
		recentColorPanelsArray[2] = recentColorPanel3;
		recentColorPanelsArray[3] = recentColorPanel4;

		// A tap reads the panel's current inner color rather than the array, then applies it like
		// any other choice.
		for (int i=0; i<4; i++) {
			final int panelIndex = i;
			ColorRoundedRectView panel = recentColorPanelsArray[panelIndex];

			panel.setInnerColor(this.recentColors[i]);
			panel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clearEditTextFocus();
					int panelColor = recentColorPanelsArray[panelIndex].getInnerColor();
					setColor(panelColor);
					setRgbText(panelColor);
				}
			});
		}

		editColorText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
				Log.i(LOG_TAG, "afterTextChanged");
				// Focus is held only while the user is editing, so text written by setRgbText is
				// not parsed again.
				if (editColorText.hasFocus()) {
					procesRgbColorString(arg0);
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				Log.i(LOG_TAG, "beforeTextChanged");
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				Log.i(LOG_TAG, "onTextChanged");
			}

		});

		editColorText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				Log.i(LOG_TAG, "onEditorAction");
				boolean handled = false;

				// Either a hardware Enter or the IME Done action closes the keyboard and applies
				// the text; returning false still lets the default editor handling run.
				if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					Log.i(LOG_TAG, "KEYCODE_ENTER");
					handled = true;
				}

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Log.i(LOG_TAG, "IME_ACTION_DONE");
					handled = true;
				}

				if (handled) {
					try {
						GraphicsHelper.closeSoftInput(activity, v);
					} catch (Exception e) {
						e.printStackTrace();
					}
					procesRgbColorString(v.getText());
				}


				return false;
			}
		});

		editColorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i(LOG_TAG, "onFocusChange hasFocus: " + hasFocus);
				// Closes the keyboard whenever the field loses focus, including when
				// clearEditTextFocus moves focus away.
				if (!hasFocus) {
					try {
						GraphicsHelper.closeSoftInput(activity, v);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});



		linearPickColor = (LinearLayout) dialogView.findViewById(R.id.linearPickColor);
		if (colorPickedListener == null) {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			linearPickColor.setVisibility(View.INVISIBLE);
		} else {
			linearPickColor.setVisibility(View.VISIBLE);
			linearPickColor.setOnClickListener(this::pickColor);
		}

		return dialogView;
	}

	/**
	 * Updates the preview and the picker but not the hex text, so callers that need the text in
	 * step call setRgbText themselves.
	 */
	public void setColor(int newColor) {
		mNewColor.setInnerColor(newColor);
		mColorPicker.setColor(newColor);
	}
}
