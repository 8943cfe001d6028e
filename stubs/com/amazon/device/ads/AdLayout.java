// Stand-in for the Amazon Mobile Ads SDK, which is not served: a banner view that loads nothing, and the listener types.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The banner view. No ad request is ever made through it, so it stays empty. */
public class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
