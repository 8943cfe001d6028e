/*
 * Once billing connects, queries the account's in-app purchases and consumes every one returned,
 * then reports to the billing object's purchase check listener. A failed connection reports -1
 * instead; the query path reports 0 whether or not the query succeeded.
 */
package com.obletix.iap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

class ClearPurchasesListener implements BillingHelper.BillingConnectedListener {
    final ZomboBilling billing;

    ClearPurchasesListener(ZomboBilling billing) {
        this.billing = billing;
    }

    public void billingConnected(boolean connected) {
        if (connected) {
            // Only in-app products are queried, so subscriptions are left untouched.
            QueryPurchasesParams purchasesResponse = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            billing.billingClient.queryPurchasesAsync(purchasesResponse, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    handleClearPurchases(billingResult, list);
                }
            });
        } else if (billing.purchaseCheckListener != null) {
            billing.purchaseCheckListener.checkComplete(-1, null);
        }
    }

    private void handleClearPurchases(BillingResult billingResult, List<Purchase> list) {
        // Response code 0 is OK; on any other code the list is skipped and nothing is consumed.
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : list) {
                billing.testConsumePurchase(purchase);
            }
        }
        if (billing.purchaseCheckListener != null) {
            billing.purchaseCheckListener.checkComplete(0, null);
        }
    }
}
