/*
 * Drives an alert bar view that holds three text views found by id: a message, an action label and
 * a dismiss label. Non-null strings given to the constructor replace their layout text. Each click
 * handler hides the whole bar and then calls the caller's listener, and showWithDelay reveals the
 * bar one second later.
 */
package com.obletix.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obletix.imagecombiner.R;

public class AlertBarHelper {

    public interface OnActionListener {
        public void actionClicked();
    }

    private final Activity activity;
    private TextView textDismiss;
    private TextView textCat;
    private TextView textMsg;
    private String msgString;
    private String catString;
    private View parentView;
    private String dismissString;

    /**
     * parentView must contain textMsg, textCat and textDismiss, or the later calls on them throw
     * NullPointerException.
     */
    public AlertBarHelper(Activity activity, View parentView, String dismissString, String catString, String msgString) {
        this.activity = activity;
        this.dismissString = dismissString;
        this.catString =catString;
        this.msgString = msgString;
        this.parentView = parentView;

        this.textMsg = (TextView)parentView.findViewById(R.id.textMsg);
        this.textCat = (TextView)parentView.findViewById(R.id.textCat);
        this.textDismiss = (TextView)parentView.findViewById(R.id.textDismiss);

        if (dismissString != null) {
            this.textDismiss.setText(dismissString);
        }

        if (catString != null) {
            this.textCat.setText(catString);
        }

        if (msgString != null) {
            this.textMsg.setText(msgString);
        }
    }

    public void setCatOnClick(final OnActionListener listener) {
        textCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is hidden before the listener runs, so it is gone even if the listener
                // throws. A null listener fails only when the label is clicked.
                parentView.setVisibility(View.GONE);
                listener.actionClicked();
            }
        });
    }


    public void setDismissOnClick(final OnActionListener listener) {
        textDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentView.setVisibility(View.GONE);
                listener.actionClicked();
            }
        });
    }

    public void showWithDelay() {
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the activity is gone, so the bar is shown only
                // while the activity is still alive.
                if (!activity.isDestroyed()) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
