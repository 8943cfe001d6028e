// Stand-in for Google Play Billing (com.android.billingclient), which is not served: see BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

/** The library's screen for its own dialogs; the stand-in never opens it. */
public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver x;
}
