// Stand-in for Google Play Billing (com.android.billingclient), which is not served: see BillingClient.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase the account holds. Only the store makes these. */
public final class Purchase {
    final String productType;
    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, int purchaseState) {
        this.products = Collections.singletonList(productId);
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
