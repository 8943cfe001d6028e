/*
 * After billing connects, queries in-app purchases and restores the first one in the purchased
 * state: each of its products is passed to IapHelper.setShowAds with false and 0, and the purchase
 * check listener gets 2 with the last product id. A failed connection reports -1; a failed query
 * or no purchased entry reports 0.
 */
package com.obletix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

class RestoreIapListener implements BillingHelper.BillingConnectedListener {

    final ZomboBilling billing;

    RestoreIapListener(ZomboBilling billing) {
        this.billing = billing;
    }

    public void billingConnected(boolean connected) {
        if (connected) {
            QueryPurchasesParams purchasesResponse = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            billing.billingClient.queryPurchasesAsync(purchasesResponse, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    handleRestoredPurchases(billingResult, list);
                }
            });
        } else if (this.billing.purchaseCheckListener != null) {
            this.billing.purchaseCheckListener.checkComplete(-1, null);
        }

    }

    private void handleRestoredPurchases(BillingResult billingResult, List<Purchase> list) {
        String skuToCheck = null;

        boolean foundPurchase = false;

        // Response code 0 is OK and purchase state 1 is PURCHASED, so pending purchases are passed
        // over.
        if (billingResult.getResponseCode() == 0) {

            // Only the first purchased entry is restored
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == 1) {
                    foundPurchase = true;
                    List<String> skuList = purchase.getProducts();
                    // skuToCheck is overwritten per product, so a purchase holding products a and
                    // b calls setShowAds for a, then for b, and reports b.
                    for (String sku : skuList) {
                        skuToCheck = sku;
                        Log.i(this.billing.LOG_TAG, "restorePurchases callBack sku: " + skuToCheck);
                        IapHelper.setShowAds(this.billing.activity, false, skuToCheck, 0);
                    }
                    break;
                }
            }

            // The early return keeps the trailing 0 report from following the success report.
            if (foundPurchase) {
                if (this.billing.purchaseCheckListener != null) {
                    this.billing.purchaseCheckListener.checkComplete(2, skuToCheck);
                }
                return;
            }
        }

        if (this.billing.purchaseCheckListener != null) {
            this.billing.purchaseCheckListener.checkComplete(0, null);
        }
    }
}
