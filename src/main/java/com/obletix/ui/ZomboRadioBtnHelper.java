/*
 * Drives one selectable price option row: it fills the time, price and optional label texts once
 * in the constructor and forwards clicks anywhere on the row to a listener. The row does not
 * select itself on click; the listener's owner decides and calls setEnabled, which swaps the row
 * background, the radio check and its tint between on and off resources.
 */
package com.obletix.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obletix.help.GraphicsHelper;
import com.obletix.imagecombiner.R;

public class ZomboRadioBtnHelper {
    /**
     * The off-state tint and background keep these defaults; only the on-state values are replaced
     * by the constructor.
     */
    int buttonTintResOff = R.color.grayPromo;
    int buttonTintResOn = R.color.colorPrimary;
    int backResOff = R.drawable.back_sub_gray_rounded;
    int backResOn = R.drawable.back_sub_gray_rounded;
    ZomboRadioListener zomboRadioListener = null;
    boolean showLabel;
    private RadioButton radioBtn;
    private TextView textTime;
    private TextView textPrice;
    private TextViewLabel textLabel;
    private LinearLayout linearRect;

    public ZomboRadioBtnHelper(boolean showLabel, int buttonTintResOn, int backResOn,
                               int labelTextColorRes, int labelBackgroundRes,
                               String timeText, String priceText, String labelText,
                               View view, ZomboRadioListener zomboRadioListener) {
        Context context = view.getContext();

        this.showLabel = showLabel;
        this.buttonTintResOn = buttonTintResOn;
        this.backResOn = backResOn;
        this.zomboRadioListener = zomboRadioListener;

        radioBtn = (RadioButton) view.findViewById(R.id.radioBtn);
        textTime = (TextView) view.findViewById(R.id.textTime);
        textPrice = (TextView) view.findViewById(R.id.textPrice);
        textLabel = (TextViewLabel) view.findViewById(R.id.textLabel);
        linearRect = (LinearLayout) view.findViewById(R.id.linearRect);

        textTime.setText(timeText);
        textPrice.setText(priceText);

        if (showLabel) {
            textLabel.setVisibility(View.VISIBLE);
            textLabel.setText(labelText);
            textLabel.setTextColor(context.getResources().getColor(labelTextColorRes));
            textLabel.setBackgroundResource(labelBackgroundRes);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so rows with and
            // without a label line up the same.
            textLabel.setVisibility(View.INVISIBLE);
        }

        // The listener sits on the whole row view and only notifies; the caller must call
        // setEnabled to change what the row shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zomboRadioListener != null) {
                    zomboRadioListener.onBtnClick();
                }
            }
        });
    }

    /**
     * True checks the radio and applies the on background and tint; false unchecks it and applies
     * the off ones. The row stays clickable either way.
     */
    public void setEnabled(boolean enabled) {

        if (enabled) {
            linearRect.setBackgroundResource(backResOn);
            radioBtn.setChecked(true);
            GraphicsHelper.changeButtonTintColor(radioBtn, buttonTintResOn);
        } else {
            linearRect.setBackgroundResource(backResOff);
            radioBtn.setChecked(false);
            GraphicsHelper.changeButtonTintColor(radioBtn, buttonTintResOff);
        }
    }

    public void setLabelText(String label) {
        textLabel.setText(label);
    }

    public void setPriceText(String price) {
        textPrice.setText(price);
    }

    public void setTimeText(String time) {
        textTime.setText(time);
    }


    public interface ZomboRadioListener {
        void onBtnClick();
    }
}
