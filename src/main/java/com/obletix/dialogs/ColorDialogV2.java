/*
 * Shows a color-picking dialog whose current color can come from four sources: the picker view, a
 * typed six-digit hex code, one of four recent-color swatches, or an external picker reached
 * through ColorPickHelper.ColorPickerCaller. Swatches, typed codes and the external picker go
 * through setColor, which updates the preview swatch mNewColor and the picker. Changes made in the
 * picker view arrive in onColorChanged, which updates the preview and the hex text. Focus on
 * editColorText is the shared switch: text is parsed only while the field has focus, and each
 * programmatic update clears that focus before writing the hex text, so that text is not parsed
 * again. Ok reports the picker's color to the ColorChangeListener, and Cancel only dismisses.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.obletix.colorpick.ColorPickHelper;
import com.obletix.dialogs.listeners.ColorChangeListener;
import com.obletix.help.GraphicsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.view.ColorRoundedRectView;

/**
 * Registered as the picker view's listener in show, so onColorChanged runs whenever the picker
 * reports a new color.
 */
public class ColorDialogV2 implements ColorPickerView.OnColorChangedListener {
    private static final String LOG_TAG = "ColorDialog";
    private final Activity activity;
    private final ColorChangeListener colorChangeListener;
    private LinearLayout linearPickColor;
    private ColorPickHelper.ColorPickerCaller colorPickedListener;
    private final int startColor;
    private int[] recentColors;
    private final String titleString;
    private int color;
    private ColorPickerView mColorPicker;
    private ColorRoundedRectView mNewColor;
    private EditText editColorText;
    private View dialogView;
    /**
     * Filled in show with the four swatch views in layout order 01 to 04; panel i starts out
     * showing recentColors[i].
     */
    ColorRoundedRectView[] recentColorPanelsArray = new ColorRoundedRectView[4];

    /**
     * Private, so callers go through makeColorDialog, which also shows the dialog; the view fields
     * stay null until show runs.
     */
    private ColorDialogV2(Activity activity, int startColor, int[] recentColors, String titleString, ColorChangeListener colorChangeListener, ColorPickHelper.ColorPickerCaller colorPickedListener) {
        this.activity = activity;
        this.startColor = startColor;
        this.recentColors = recentColors;
        this.colorChangeListener = colorChangeListener;
        this.titleString = titleString;
        this.colorPickedListener = colorPickedListener;

    }

    /**
     * Moves focus off the hex field onto the dialog's root view. Callers run this before
     * setRgbText so the TextWatcher's hasFocus check skips the text they write; any exception is
     * only printed.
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
     * Callback handed to the external picker; a null result means nothing was picked and leaves
     * the dialog unchanged.
     */
    private void onColorPicked(Integer pickedColor) {
        if (pickedColor != null) {
            clearEditTextFocus();
            setColor(pickedColor);
            setRgbText(pickedColor);
        }
    }

    /**
     * Wired only when colorPickedListener is non-null (see show), so the listener called here
     * exists.
     */
    private void onPickColorClicked(View v) {
        colorPickedListener.runColorPicker(this::onColorPicked);
    }

    /**
     * The only way to open the dialog: builds the instance and shows it at once. Nothing is
     * returned, so the chosen color reaches the caller only through colorChangeListener.
     */
    public static void makeColorDialog(Activity activity, int startColor, int[] recentColors, String titleString, ColorChangeListener colorChangeListener, ColorPickHelper.ColorPickerCaller colorPickedListener) {
        ColorDialogV2 colorDialog = new ColorDialogV2(activity, startColor, recentColors, titleString, colorChangeListener, colorPickedListener);
        colorDialog.show();
    }

    /**
     * Parses a typed hex RGB code, with or without '#'. Example: "  #3366cc " trims and strips to
     * "3366cc", which has six characters and parses to opaque 0xFF3366CC. Any other length is
     * ignored, so partial input while typing changes nothing. Six non-hex characters make
     * Color.parseColor throw IllegalArgumentException, which is printed and ignored.
     */
    private void procesRgbColorString(CharSequence text) {
        try {
            String pureValue = text.toString().trim().replace("#", "");
            if (pureValue.length() == 6) {
                int newColor = Color.parseColor("#" + pureValue);
                setColor(newColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the color as uppercase #RRGGBB and drops alpha: 0x803366CC masks to 0x3366CC and
     * prints "#3366CC".
     */
    private void setRgbText(int newColor) {
        int rgbValue = newColor & 0xFFFFFF;
        String newColorText = String.format("#%06X", rgbValue);
        editColorText.setText(newColorText);
    }

    /**
     * Must run once per instance, because it assigns dialogView and the view fields that every
     * other method uses.
     */
    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();

        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_color_picker_v2, null);
        if (titleString != null) {
            dialog.setTitle(titleString);
        }
        dialog.setView(dialogView);

        editColorText = dialogView.findViewById(R.id.editColorText);
        mColorPicker = dialogView.findViewById(R.id.color_picker_view);
        mNewColor = dialogView.findViewById(R.id.color_panel_new);

        mColorPicker.setOnColorChangedListener(this);
        color = startColor;
        mColorPicker.setColor(startColor, true);

        ColorRoundedRectView recentColor01 = dialogView.findViewById(R.id.color_panel_recent_01);
        ColorRoundedRectView recentColor02 = dialogView.findViewById(R.id.color_panel_recent_02);
        ColorRoundedRectView recentColor03 = dialogView.findViewById(R.id.color_panel_recent_03);
        ColorRoundedRectView recentColor04 = dialogView.findViewById(R.id.color_panel_recent_04);

        recentColorPanelsArray[0] = recentColor01;
        recentColorPanelsArray[1] = recentColor02;
        recentColorPanelsArray[2] = recentColor03;
        recentColorPanelsArray[3] = recentColor04;

        // recentColors must hold at least four entries, one per panel; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        for (int index=0; index<recentColorPanelsArray.length; index++) {
            ColorRoundedRectView colorPanel = recentColorPanelsArray[index];
            colorPanel.setInnerColor(recentColors[index]);

            // Copied into a final local so the anonymous listener captures this panel's index.
            final int panelIndex = index;
            colorPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearEditTextFocus();
                    // Reads the color back from the panel itself rather than from recentColors.
                    int pickedColor = recentColorPanelsArray[panelIndex].getInnerColor();
                    setColor(pickedColor);
                    setRgbText(pickedColor);
                }
            });
        }

        editColorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(LOG_TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(LOG_TAG, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(LOG_TAG, "afterTextChanged");

                // Only user typing is parsed: every setRgbText call comes after
                // clearEditTextFocus, so the text it sets arrives here without focus.
                if (editColorText.hasFocus()) {
                    procesRgbColorString(s);
                }
            }
        });
        editColorText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, int actionId, KeyEvent event) {
                Log.i(LOG_TAG, "onEditorAction");

                boolean handled = false;

                // Either a hardware Enter key event or the keyboard's Done action counts as
                // confirming the typed code.
                if ((event != null)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Log.i(LOG_TAG, "KEYCODE_ENTER");
                    handled = true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i(LOG_TAG, "IME_ACTION_DONE");
                    handled = true;
                }

                if (handled) {
                    try {
                        GraphicsHelper.closeSoftInput(activity, textView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Parses the field on confirm as well as while typing.
                    procesRgbColorString(textView.getText());

                }

                // Returning false leaves the action unconsumed, so the platform's default handling
                // for it still runs.
                return false;
            }
        });
        editColorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(LOG_TAG, "onFocusChange hasFocus: " + hasFocus);

                // Hides the keyboard whenever the hex field loses focus, including when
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

        linearPickColor = dialogView.findViewById(R.id.linearPickColor);

        // INVISIBLE rather than GONE keeps the button's space in the layout when no external
        // picker is available.
        if (colorPickedListener == null) {
            linearPickColor.setVisibility(View.INVISIBLE);
        } else {
            linearPickColor.setVisibility(View.VISIBLE);
            linearPickColor.setOnClickListener(this::onPickColorClicked);
        }

        LinearLayout linearOk = dialogView.findViewById(R.id.linearOk);
        LinearLayout linearCancel = dialogView.findViewById(R.id.linearCancel);

        linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the picker's current color, not startColor or the preview, so the last
                // setColor call or drag decides the result.
                int newColorInt = mColorPicker.getColor();
                colorChangeListener.colorChanged(newColorInt);
                dialog.dismiss();
            }
        });

        linearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reads straight from the picker view, so it is only valid after show.
     */
    public int getColor() {
        return mColorPicker.getColor();
    }

    @Override
    public void onColorChanged(int newColor) {
        clearEditTextFocus();
        mNewColor.setInnerColor(newColor);
        setRgbText(newColor);
    }

    /**
     * Updates the preview and the picker but not the hex text. Callers that need the text call
     * setRgbText themselves, while typed input must not have its own field rewritten.
     */
    public void setColor(int newColor) {
        mNewColor.setInnerColor(newColor);
        mColorPicker.setColor(newColor);
    }
}
