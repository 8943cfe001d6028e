package com.obletix.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small badge label inside an option row; it behaves as a plain TextView.
 */
public class TextViewLabel extends AppCompatTextView {

    public TextViewLabel(Context context) {
        super(context);
    }

    public TextViewLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
