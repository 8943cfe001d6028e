/*
 * After billing connects, queries subscription purchases and looks for the product id given at
 * construction among purchased entries. A match calls IapHelper.setShowAds with false and 1 and
 * reports 2 with the purchase and id to the billing object's restoreSubListener. A failed
 * connection reports -1, and a failed query or no match reports 0.
 */
package com.obletix.iap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

class RestoreSubConnectedListener implements BillingHelper.BillingConnectedListener {

    final ZomboBilling billing;
    final String sku;

    RestoreSubConnectedListener(ZomboBilling billing, String sku) {
        this.billing = billing;
        this.sku = sku;
    }

    public void billingConnected(boolean connected) {
        if (connected) {
            QueryPurchasesParams purchasesResponse = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            final String skuToRestore = this.sku;
            billing.billingClient.queryPurchasesAsync(purchasesResponse, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    handleRestoreSub(skuToRestore, billingResult, list);
                }
            });
        } else {
            if (this.billing.restoreSubListener != null) {
                this.billing.restoreSubListener.checkComplete(-1, null, null);
            }
        }
    }

    private void handleRestoreSub(String sku, BillingResult billingResult, List<Purchase> list) {
        boolean foundPurchase = false;

        // Response code 0 is OK and purchase state 1 is PURCHASED; pending subscriptions are not
        // matched.
        if (billingResult.getResponseCode() == 0) {

            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == 1) {

                    List<String> skuList = purchase.getProducts();
                    for (String skuItem : skuList) {
                        // Matching is exact and case-sensitive via String.equals; sku must be
                        // non-null or this throws NullPointerException.
                        if (sku.equals(skuItem)) {
                            foundPurchase = true;
                            IapHelper.setShowAds(this.billing.activity, false, skuItem, 1);
                            if (this.billing.restoreSubListener != null) {
                                this.billing.restoreSubListener.checkComplete(2, purchase, skuItem);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // foundPurchase guards the 0 report so it does not follow a success report for the same
        // query.
        if (!foundPurchase && this.billing.restoreSubListener != null) {
            this.billing.restoreSubListener.checkComplete(0, null, null);
        }
    }
}
