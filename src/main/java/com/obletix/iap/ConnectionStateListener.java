package com.obletix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class ConnectionStateListener implements BillingClientStateListener {

    final ZomboBilling billing;
    final BillingHelper.BillingConnectedListener connectedListener;

    ConnectionStateListener(ZomboBilling billing, BillingHelper.BillingConnectedListener connectedListener) {
        this.billing = billing;
        this.connectedListener = connectedListener;
    }

    public void onBillingServiceDisconnected() {
        Log.i(this.billing.LOG_TAG, "onBillingServiceDisconnected");
        if (this.billing.isScreenRunnning) {
            if (this.billing.reconnectCount < 5) {
                ++this.billing.reconnectCount;
                (new Thread(new ReconnectTask(this))).start();
            } else if (this.connectedListener != null) {
                this.connectedListener.billingConnected(false);
                this.billing.isBillingConected = false;
            }

        }
    }

    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i(this.billing.LOG_TAG, "onBillingSetupFinished");
        if (this.billing.isScreenRunnning) {
            if (billingResult.getResponseCode() == 0) {
                if (this.connectedListener != null) {
                    this.connectedListener.billingConnected(true);
                    this.billing.isBillingConected = true;
                }
            }
        }
    }
}
