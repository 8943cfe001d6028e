/*
 * Builds and shows an AlertDialog in which the user picks a color and one of nine aspect ratios,
 * then reports both to a ColorRatioChangeListener when OK is tapped. makeColorDialog creates an
 * instance and calls show(). show() inflates the layout, seeds the picker with the start color and
 * fills four recent-color panels. It also wires the hex text box, sets up the ratio carousel and
 * adds the OK and Cancel buttons. Picker changes, recent-panel taps and external picks all update
 * the preview panel and the hex text, while a typed six-digit hex code updates the picker. The
 * chosen ratio index is static, so it carries over to the next dialog in the same process.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.obletix.colorpick.ColorPickHelper;
import com.obletix.dialogs.listeners.ColorRatioChangeListener;
import com.obletix.help.GraphicsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.view.ColorRoundedRectView;

public class ColorDialogRatio implements ColorPickerView.OnColorChangedListener {

    private static final String LOG_TAG = "ColorDialogRatio";
    private final Activity activity;
    private final ColorRatioChangeListener colorRatioChangeListener;
    private final String titleString;
    private final int startColor;
    /**
     * Optional; when null the pick-color row is hidden.
     */
    private ColorPickHelper.ColorPickerCaller colorPickedListener;

    private View dialogView;
    private ColorPickerView mColorPicker;
    private ColorRoundedRectView mNewColor;
    private EditText editColorText;
    /**
     * Set to the start color in show(); later choices live in the picker, which is what OK reads.
     */
    private int color;

    /**
     * Needs at least four entries; show() reads indexes 0 to 3 and ignores any beyond.
     */
    private int[] recentColors;
    private int zomboActionBarColor;
    private int zomboBackGround;
    /**
     * Filled in show() in the same order as the recent colors, so panel i shows recentColors[i].
     */
    ColorRoundedRectView[] recentColorPanelsArray = new ColorRoundedRectView[4];
    private LinearLayout linearPickColor;

    /**
     * Static, so the last chosen ratio survives between dialogs; index 2 maps to 1.5, the 3:2
     * item, until the user picks another.
     */
    private static int ratioIndexSelected = 2;
    // width / height, in the order of the carousel items
    private static final float[] ratioArrray = {1.3333334F, 1.7777778F, 1.5F, 1.25F, 1.0F, 0.75F, 0.5625F, 0.6666667F,
            0.8F};

    /**
     * Private: callers go through makeColorDialog, which also shows the dialog.
     */
    private ColorDialogRatio(final Activity activity, final int startColor, final int[] recentColors, final String titleString, ColorRatioChangeListener colorRatioChangeListener, final ColorPickHelper.ColorPickerCaller colorPickerCaller) {
        this.activity = activity;
        this.startColor = startColor;
        this.recentColors = recentColors;
        this.colorRatioChangeListener = colorRatioChangeListener;
        this.titleString = titleString;
        this.colorPickedListener = colorPickerCaller;
    }

    /**
     * Moves focus from the hex box to the dialog root, so the afterTextChanged check sees no focus
     * and a programmatic setRgbText is not parsed back into setColor; any failure is only printed.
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
     * Loads the selected and unselected background colors first, because switchIcon paints with
     * these fields while the loop marks the current selection.
     */
    private void initCarousel() {
        zomboActionBarColor = activity.getResources().getColor(R.color.colorPrimary);
        zomboBackGround = activity.getResources().getColor(R.color.zomboTrans);

        ImageView imageRat43;
        ImageView imageRat169;
        ImageView imageRat32;
        ImageView imageRat54;
        ImageView imageRat11;
        ImageView imageRat916;
        ImageView imageRat23;
        ImageView imageRat45;
        ImageView imageRat34;

        View carouselLayout = dialogView.findViewById(R.id.carouselRatio);
        imageRat43 = carouselLayout.findViewById(R.id.carRat43);
        imageRat169 = carouselLayout.findViewById(R.id.carRat169);
        imageRat32 = carouselLayout.findViewById(R.id.carRat32);
        imageRat54 = carouselLayout.findViewById(R.id.carRat54);
        imageRat11 = carouselLayout.findViewById(R.id.carRat11);
        imageRat916 = carouselLayout.findViewById(R.id.carRat916);
        imageRat23 = carouselLayout.findViewById(R.id.carRat23);
        imageRat45 = carouselLayout.findViewById(R.id.carRat45);
        imageRat34 = carouselLayout.findViewById(R.id.carRat34);

        // This order must match ratioArrray, since the list index is what a click stores in
        // ratioIndexSelected: index 5 is the 3:4 item and maps to 0.75.
        final ImageView[] ratioItems = new ImageView[] {imageRat43, imageRat169, imageRat32, imageRat54, imageRat11, imageRat34, imageRat916, imageRat23, imageRat45};
        for (int i = 0; i < ratioItems.length; i++) {
            ImageView crrImageView = ratioItems[i];
            switchIcon(i == ratioIndexSelected, crrImageView, i);
            final int textIndex = i;

            crrImageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    clearEditTextFocus();
                    // Repaints every item so only the tapped one keeps the selected color; the
                    // static index is updated right after and is read by OK.
                    setSelectedRatio(ratioItems,textIndex);
                    ratioIndexSelected = textIndex;
                }
            });
            crrImageView.setClickable(true);
        }

        TextView text11,text43,text34,text169,text916,text54,text45,text32,text23;
        text11 = dialogView.findViewById(R.id.textRatio11);
        text43 = dialogView.findViewById(R.id.textRatio43);
        text34 = dialogView.findViewById(R.id.textRatio34);
        text169 = dialogView.findViewById(R.id.textRatio169);
        text916 = dialogView.findViewById(R.id.textRatio916);
        text54 = dialogView.findViewById(R.id.textRatio54);
        text45 = dialogView.findViewById(R.id.textRatio45);
        text32 = dialogView.findViewById(R.id.textRatio32);
        text23 = dialogView.findViewById(R.id.textRatio23);

        text11.setText(R.string.ratio11);
        text43.setText(R.string.ratio43);
        text34.setText(R.string.ratio34);
        text169.setText(R.string.ratio169);
        text54.setText(R.string.ratio54);
        text45.setText(R.string.ratio45);
        text916.setText(R.string.ratio916);
        text32.setText(R.string.ratio32);
        text23.setText(R.string.ratio23);

    }


    /**
     * Static entry points that let code holding a dialog reference reach its private launch and
     * apply methods.
     */
    public static void launchColorPickerFor(ColorDialogRatio dialog, View v) {
        dialog.launchColorPicker(v);
    }

    public static void applyPickedColorFor(ColorDialogRatio dialog, Integer color) {
        dialog.applyPickedColor(color);
    }

    /**
     * A null color is ignored; otherwise focus is cleared first so that writing the hex text does
     * not feed back through the text watcher.
     */
    private void applyPickedColor(Integer color) {
        if (color != null) {
            clearEditTextFocus();
            setColor(color);
            setRgbText(color);
        }
    }

    private void launchColorPicker(View v) {
        // The picked color comes back through the callback and is applied with applyPickedColor,
        // so a null result leaves the dialog unchanged.
        colorPickedListener.runColorPicker(color -> applyPickedColor(color));
    }

    public static void makeColorDialog(
            final Activity activity,
            final int startColor,
            final int[] recentColors,
            final String titleString,
            final ColorRatioChangeListener colorRatioChangeListener,
            final ColorPickHelper.ColorPickerCaller colorPickedListener) {
        new ColorDialogRatio(activity, startColor, recentColors, titleString, colorRatioChangeListener, colorPickedListener)
                .show();
    }


    /**
     * Accepts six hex digits with or without '#' and surrounding spaces: ' #1a2B3c ' becomes
     * '#1a2B3c' and is parsed as an opaque color. Other lengths are ignored, and a parse error,
     * such as a non-hex digit, is printed and leaves the color as it was.
     */
    private void procesRgbColorString(CharSequence value) {
        try {
            String s = value.toString().trim();
            s = s.replace("#","");
            if (s.length() == 6) {
                s = "#" + s;
                int color = Color.parseColor(s);
                setColor(color);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    private void setRgbText(int color) {
        // Drops the alpha byte so exactly six digits are shown: 0xFF336699 becomes #336699.
        color &= 0xFFFFFF;
        String hex = String.format("#%06X", color);
        editColorText.setText(hex);
    }


    private void setSelectedRatio(ImageView[] ratioViews, int selected) {
        for (int i = 0; i < ratioViews.length; i++) {
            switchIcon(i == selected, ratioViews[i], i);
        }
    }

    private void show() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null root because the view enters the AlertDialog through setView; every
        // lookup below depends on dialogView being set here.
        dialogView = inflater.inflate(R.layout.dialog_color_picker_ratio, null);
        if (titleString != null) {
            dialog.setTitle(titleString);
        }
        dialog.setView(dialogView);

        editColorText = dialogView.findViewById(R.id.editColorText);

        mColorPicker = dialogView
                .findViewById(R.id.color_picker_view);
        mNewColor = dialogView.findViewById(R.id.color_panel_new);

        // The change listener is registered before the start color is set, so any callback the
        // picker makes for it reaches onColorChanged.
        mColorPicker.setOnColorChangedListener(this);
        color = startColor;
        mColorPicker.setColor(startColor, true);

        ColorRoundedRectView mcolor_panel_recent_01 = dialogView.findViewById(R.id.color_panel_recent_01);
        ColorRoundedRectView mcolor_panel_recent_02 = dialogView.findViewById(R.id.color_panel_recent_02);
        ColorRoundedRectView mcolor_panel_recent_03 = dialogView.findViewById(R.id.color_panel_recent_03);
        ColorRoundedRectView mcolor_panel_recent_04 = dialogView.findViewById(R.id.color_panel_recent_04);

        recentColorPanelsArray[0] = mcolor_panel_recent_01;
        recentColorPanelsArray[1] = mcolor_panel_recent_02;
        recentColorPanelsArray[2] = mcolor_panel_recent_03;
        recentColorPanelsArray[3] = mcolor_panel_recent_04;

        for (int i=0; i<4; i++) {
            final ColorRoundedRectView colorPanel = recentColorPanelsArray[i];
            colorPanel.setInnerColor(recentColors[i]);

            final int panelIndex = i;
            colorPanel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    clearEditTextFocus();

                    // Reads the panel's color at tap time rather than recentColors, and clears
                    // focus so the new hex text is not parsed again.
                    int color = recentColorPanelsArray[panelIndex].getInnerColor();
                    setColor(color);
                    setRgbText(color);
                }
            });
        }

        // add a listener to the text box to see if the user
        // has typed a new colour value
        editColorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.i(LOG_TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i(LOG_TAG, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(LOG_TAG, "afterTextChanged");
                // Only text typed while the box has focus is parsed; the program's own setText
                // calls follow a focus clear and are skipped.
                if (editColorText.hasFocus()) {
                    procesRgbColorString(s);

                }
            }
        });

        editColorText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                Log.i(LOG_TAG, "onEditorAction");
                boolean edited = false;
                // Either a hardware Enter key or the IME Done action counts as finishing the edit,
                // which closes the keyboard and parses the text.
                if ((event != null)&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Log.i(LOG_TAG, "KEYCODE_ENTER");
                    edited = true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.i(LOG_TAG, "IME_ACTION_DONE");
                    edited = true;
                }
                if (edited) {
                    try {
                        GraphicsHelper.closeSoftInput(activity, view);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    procesRgbColorString(view.getText());
                }
                // Returning false leaves the event unconsumed, so the default editor action
                // handling still runs.
                return false;
            }
        });

        editColorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(LOG_TAG, "onFocusChange hasFocus: " + hasFocus );
                // Losing focus, including through clearEditTextFocus, hides the soft keyboard.
                if (!hasFocus) {
                    try {
                        GraphicsHelper.closeSoftInput(activity, view);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        });

        initCarousel();

        linearPickColor = dialogView.findViewById(R.id.linearPickColor);
        // Without a picker caller the row is hidden, so launchColorPicker is not reached from its
        // click.
        if (colorPickedListener == null) {
            linearPickColor.setVisibility(View.GONE);
        } else {
            linearPickColor.setVisibility(View.VISIBLE);
            linearPickColor.setOnClickListener(v -> launchColorPicker(v));
        }
        LinearLayout linearOk = dialogView.findViewById(R.id.linearOk);
        LinearLayout linearCancel = dialogView.findViewById(R.id.linearCancel);

        linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the picker rather than color, so the color shown in the picker is what
                // gets reported.
                int pickedColor = mColorPicker.getColor();
                // The listener gets the picker color and a width/height float; for example, the
                // 9:16 item at index 6 reports 0.5625.
                float ratio = ratioArrray[ratioIndexSelected];
                colorRatioChangeListener.colorChanged(pickedColor, ratio);
                dialog.dismiss();
            }
        });

        linearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports nothing to the listener.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Only the background changes; the ratio image itself is left as it is.
     */
    private void switchIcon(boolean isSelected, ImageView crrImageView, int index) {

        if (isSelected) {
            crrImageView.setBackgroundColor(zomboActionBarColor);
        } else {
            crrImageView.setBackgroundColor(zomboBackGround);
        }
    }

    /**
     * Reads the picker directly, so it only works after show() has set mColorPicker.
     */
    public int getColor() {
        return mColorPicker.getColor();
    }

    @Override
    public void onColorChanged(int color) {
        clearEditTextFocus();
        mNewColor.setInnerColor(color);
        setRgbText(color);
    }

    public void setColor(int color) {
        // Updates the preview and the picker but neither the hex text nor the color field; callers
        // that need the text call setRgbText themselves.
        mNewColor.setInnerColor(color);
        mColorPicker.setColor(color);
    }

}
