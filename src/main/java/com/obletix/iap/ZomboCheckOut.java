/*
 * Wraps the Play Billing client for one activity: it builds the client lazily, connects it, loads
 * product prices, launches purchases, and queries owned in-app purchases to restore, check,
 * consume or acknowledge them. Results reach the registered PurchaseCheckListener as checkComplete
 * codes: 0 for failure or nothing found, 1 for a successful purchase update, 2 for an owned item,
 * and 3 for a user cancel. The productDetailsMap is filled by showProducts and read by
 * launchPurchaseFlow, so prices must be loaded before buying. The query methods use billingClient
 * directly, so connectGooglePlayBilling or showProducts must run first. The isScreenRunnning and
 * isPendingPurchase flags decide when destroy really ends the connection.
 */
package com.obletix.iap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZomboCheckOut {

    String LOG_TAG = "ZomboCheckOut";
    private Activity activity;
    private BillingClient billingClient;
    /**
     * Keyed by product id. It is replaced on every non-empty showProducts response and is the only
     * source launchPurchaseFlow(String) uses.
     */
    private HashMap<String, ProductDetails> productDetailsMap;
    /**
     * Receives every result code. While it is null, results are silently dropped; the delayed part
     * of destroy sets it back to null.
     */
    private BillingHelper.PurchaseCheckListener purchaseCheckListener;
    /**
     * In this class it is only reset to zero and logged.
     */
    int reconnectCount = 0;
    /**
     * Starts true and turns false once destroy is called. checkDestroy reads it so that a purchase
     * finishing after the screen is gone can still close the connection.
     */
    boolean isScreenRunnning;
    /**
     * Set while the latest purchase update was PENDING. The delayed teardown in destroy skips both
     * the connection and the listener while it is true.
     */
    private boolean isPendingPurchase;

    private static final boolean TEST_consume_purchase = false;




    public ZomboCheckOut(Activity activity) {
        this.activity = activity;
        this.isScreenRunnning = true;
        productDetailsMap = new HashMap<>();
        this.purchaseCheckListener = null;
        reconnectCount = 0;
        isPendingPurchase = false;
    }

    /**
     * Marks the screen as gone right away. Two seconds later, on a background thread and only if
     * no purchase is pending, it drops the listener and ends and nulls the client, so a later
     * getBillingClient builds a fresh one.
     */
    public void destroy() {
        Log.i(LOG_TAG, "destroy");
        isScreenRunnning = false;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The delay lets a purchase update that arrives in this window set
                    // isPendingPurchase before the check below reads it.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // When a purchase is pending, everything is kept. acknowledgePurchase later clears
                // the flag and calls checkDestroy, which runs this teardown again.
                if (!isPendingPurchase) {
                    purchaseCheckListener = null;

                    if (billingClient != null) {
                        billingClient.endConnection();
                        billingClient = null;
                        Log.i(LOG_TAG, " billingClient.endConnection()");
                    }

                }
            }
        });
        thread.start();

    }

    /**
     * Consumes every owned in-app purchase, which makes those products buyable again. It needs
     * billingClient to be non-null already.
     */
    public void clearPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                this::onClearPurchasesResult
        );
    }

    /**
     * Consume requests are sent without waiting for their results. The listener always gets 0,
     * whatever the response code.
     */
    private void onClearPurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
        int billingResponseCode = billingResult.getResponseCode();
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                testConsumePurchase(purchase);
            }
        }

        if (purchaseCheckListener != null) {
            purchaseCheckListener.checkComplete(0, null);
        }
    }

    public void restorePurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                this::onRestorePurchasesResult
        );
    }

    /**
     * Handles only the first PURCHASED purchase. Each product id on it goes to
     * IapHelper.setShowAds, and the listener gets 2 with the last id. For example, [PENDING A,
     * PURCHASED B with products x,y] gives setShowAds for x and then y, and then checkComplete(2,
     * "y").
     */
    private void onRestorePurchasesResult(BillingResult billingResult, List<Purchase> purchases) {

        int billingResponseCode = billingResult.getResponseCode();
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String sku = null;
                    List<String> skus = purchase.getProducts();
                    for (String skuPurchased : skus) {
                        sku = skuPurchased;
                        Log.i(LOG_TAG, "restorePurchases callBack sku: " + sku);
                        IapHelper.setShowAds(activity, false, sku, 0);
                    }

                    if (purchaseCheckListener != null) {
                        purchaseCheckListener.checkComplete(2, sku);
                        // Returning here skips the 0 report at the end. Without a listener, the
                        // break below ends the loop instead.
                        return;
                    }
                    // Only the first purchased item is restored
                    break;
                }

            }
        }

        // Reached on a non-OK response, when nothing is PURCHASED, or when there is no listener.
        if (purchaseCheckListener != null) {
            purchaseCheckListener.checkComplete(0, null);
        }
    }


    public void checkPurchase(String skuToCheck) {
        Log.i(LOG_TAG, "checkPurchase skuToCheck: " + skuToCheck);

        // The lambda captures skuToCheck, because the query callback itself carries only the
        // result and the list.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, list) -> onCheckPurchaseResult(skuToCheck, billingResult, list)
        );

    }

    /**
     * Reports 2 with skuToCheck when a PURCHASED purchase lists that exact product id, and
     * otherwise 0. skuToCheck must be non-null because equals is called on it.
     */
    private void onCheckPurchaseResult(String skuToCheck, BillingResult billingResult, List<Purchase> list) {
        Log.i(LOG_TAG, "checkPurchase (billingResult.getResponseCode(): " + billingResult.getResponseCode());

        boolean foundSku = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(LOG_TAG, "checkPurchase list.size(): " + list.size());

            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.i(LOG_TAG, "purchase.getPurchaseState(): " + purchase.getPurchaseState());

                    List<String> skus = purchase.getProducts();
                    for (String sku : skus) {
                        Log.i(LOG_TAG, "checkPurchase callBack skuToCheck: " + skuToCheck);
                        Log.i(LOG_TAG, "checkPurchase callBack sku: " + sku);
                        if (skuToCheck.equals(sku)) {
                            if (purchaseCheckListener != null) {
                                purchaseCheckListener.checkComplete(2, skuToCheck);
                                foundSku = true;
                            }
                            // This break only leaves the product-id loop of the current purchase.
                            break;
                        }
                    }


                }
            }
        }

        if (!foundSku) {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(0, null);
            }
        }
    }

    /**
     * Acknowledges every owned PURCHASED purchase and starts a separate thread for each one that
     * calls destroy. Acknowledge results are only logged, and PENDING purchases are left alone.
     */
    private void onAcknowledgePurchaseAsyncResult(BillingResult billingResult, List<Purchase> purchases) {
        Log.i(LOG_TAG, "acknowledgePurchaseAsync callback");

        int billingResponseCode = billingResult.getResponseCode();
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                int purchaseState = purchase.getPurchaseState();
                Log.i(LOG_TAG, "acknowledgePurchaseAsync getPurchaseState() " + purchaseState);

                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    String purchaseToken = purchase.getPurchaseToken();
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchaseToken)
                                    .build();
                    AcknowledgePurchaseResponseListener ackPurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            Log.i(LOG_TAG, "Purchase acknowledged async");
                        }
                    };
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResponseListener);

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Together with the two-second wait inside destroy, the connection
                                // ends about twelve seconds after this point, unless a purchase is
                                // pending then.
                                Thread.sleep(10000);
                                destroy();
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                    thread.start();
                }
            }
        }
    }

    /**
     * The response code is not inspected, so a failed acknowledgement looks the same as a
     * successful one here.
     */
    private void onAcknowledgeResult(BillingResult billingResult) {
        Log.i(LOG_TAG, "Purchase acknowledged");

    }

    private void onConsumeResult(BillingResult billingResult, String purchaseToken) {
        Log.i(LOG_TAG, "ConsumeResponseListener billingResult.getResponseCode(): " + billingResult.getResponseCode());
    }

    /**
     * Consuming uses the purchase token. It is the step that lets clearPurchases reset ownership
     * of an in-app product.
     */
    private void testConsumePurchase(Purchase purchase) {
        Log.i(LOG_TAG, "testConsumePurchase()");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener consumeResponseListener = this::onConsumeResult;
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Queries owned in-app purchases, with onAcknowledgePurchaseAsyncResult doing the
     * acknowledging and the delayed teardown.
     */
    void acknowledgePurchaseAsync() {
        Log.i(LOG_TAG, "acknowledgePurchaseAsync()");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                this::onAcknowledgePurchaseAsyncResult
        );
    }

    /**
     * An id that the last showProducts did not return, including one from before any prices
     * loaded, reports 0 at once and shows no purchase screen.
     */
    public void launchPurchaseFlow(String skuToAdd) {

        ProductDetails productDetails = productDetailsMap.get(skuToAdd);
        if (productDetails !=null) {
            launchPurchaseFlow(productDetails);
        } else {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(0, null);
            }
        }
    }

    /**
     * Builds a flow for a single product. The outcome does not come back here; it arrives later
     * through handleBillingClientResult.
     */
    private void launchPurchaseFlow (ProductDetails productDetails ) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();


        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Makes sure a client exists, then connects with a ConnectionStateListener holding this object
     * and the caller's listener. ReconnectRunnable reads those two back to call this method again
     * after its one-second delay.
     */
    public void connectGooglePlayBilling(final BillingHelper.BillingConnectedListener listener) {
        Log.i(LOG_TAG, "connectGooglePlayBilling reconnectCount " + reconnectCount);
        getBillingClient();
        billingClient.startConnection(new ConnectionStateListener(this, listener));
    }


    /**
     * Creates the client if needed but does not call startConnection. Each id is queried as an
     * in-app product. listener.priceLoaded is always called, with an empty map when no details
     * come back.
     */
    @SuppressLint("SetTextI18n")
    public void showProducts(List<String> skuList, final BillingHelper.PurchasePricesListener listener) {
        Log.i(LOG_TAG, "showProducts");

        getBillingClient();

        List<QueryProductDetailsParams.Product> authInapps = new ArrayList<>();

        for (String sku : skuList) {
            authInapps.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }


        // Query the product details async
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(authInapps)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> list) {

                        Log.i(LOG_TAG, "onProductDetailsResponse list.size= " + list.size());

                        HashMap<String, String> productPrice = new HashMap<>();
                        if (list.size() > 0) {
                            // The map is cleared only when details arrive, so an empty response
                            // keeps the earlier details usable for buying.
                            productDetailsMap.clear();
                            for (int i = 0; i < list.size(); i++) {
                                ProductDetails productDetails = list.get(i);
                                String productId = productDetails.getProductId();
                                productDetailsMap.put(productId, productDetails);

                                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                                String formattedPriceString = offerDetails.getFormattedPrice();
                                // The price map goes from product id to the store-formatted price
                                // string taken from the one-time offer.
                                productPrice.put(productId, formattedPriceString);
                            }
                        }
                        listener.priceLoaded(productPrice);
                    }
                }
        );
    }

    /**
     * Tears down only after destroy has already been called. For example, destroy is called during
     * a pending purchase, so teardown is skipped; the purchase then turns PURCHASED,
     * acknowledgePurchase clears the flag and lands here, and the connection ends two seconds
     * later.
     */
    private void checkDestroy() {
        if (!isScreenRunnning) {
            destroy();
        }
    }

    public void setPurchaseCheckListener(BillingHelper.PurchaseCheckListener purchaseListener) {
        this.purchaseCheckListener = purchaseListener;
    }


    /**
     * Acknowledges a completed purchase, or marks a pending one so the connection is kept open.
     */
    private void acknowledgePurchase(Purchase purchase) {
        Log.i(LOG_TAG, "acknowledgePurchase()");
        if (purchase != null) {
            int purchaseState = purchase.getPurchaseState();

            Log.i(LOG_TAG, "acknowledgePurchase getPurchaseState() " + purchaseState);
            if (purchaseState == Purchase.PurchaseState.PURCHASED) {


                String purchaseToken = purchase.getPurchaseToken();
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();


                AcknowledgePurchaseResponseListener ackPurchaseResponseListener = this::onAcknowledgeResult;
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResponseListener);

                Log.i(LOG_TAG, "billingClient.acknowledgePurchase()");
                // The flag must be cleared before checkDestroy, or the repeated destroy would see
                // a pending purchase and skip teardown again.
                isPendingPurchase = false;

                Log.i(LOG_TAG, "isPendingPurchase = false");
                checkDestroy();

            } else if (purchaseState == Purchase.PurchaseState.PENDING) {
                // Pending purchases are not acknowledged here. The flag only keeps the connection
                // alive until a later update reports PURCHASED.
                isPendingPurchase = true;
                Log.i(LOG_TAG, "isPendingPurchase = true");
            }
        }
    }

    /**
     * Lazily creates the client under this object's lock. enablePendingPurchases lets PENDING
     * states reach the listener, and every purchase update is routed to handleBillingClientResult.
     */
    public BillingClient getBillingClient() {
        synchronized (this) {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(activity)
                        .enablePendingPurchases()
                        .setListener(this::handleBillingClientResult)
                        .build();
            }
            return billingClient;
        }
    }


    /**
     * Turns a purchase update into a listener code: OK gives 1, ITEM_ALREADY_OWNED gives 2,
     * USER_CANCELED gives 3, and anything else gives 0.
     */
    private void handleBillingClientResult(BillingResult billingResult, final List<Purchase> purchases) {
        int billingResponseCode = billingResult.getResponseCode();
        Log.i(LOG_TAG, "billingResponseCode: " + billingResponseCode);

        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            if (purchaseCheckListener != null) {
                // The listener hears 1 before any acknowledgement is sent. A purchase that is
                // still pending also reports 1.
                purchaseCheckListener.checkComplete(1, null);
            }

            // The purchases list can be null, so it is checked before acknowledging each purchase.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    acknowledgePurchase(purchase);
                }
            }
        } else if (billingResponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(2, null);
            }
        } else if (billingResponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {//1
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(3, null);
            }
        } else {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(0, null);
            }
        }
    }

}
