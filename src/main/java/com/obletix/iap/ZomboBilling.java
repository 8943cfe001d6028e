/*
 * Wraps one Play Billing client for an activity, covering one-time products and subscriptions. The
 * client is built lazily in getBillingClient and connected through connectGooglePlayBilling, whose
 * ConnectionStateListener retries and then calls a connected listener such as the restore or clear
 * listeners. Product details loaded by loadIapProducts and showOffers feed launchIapFlow and
 * launchSubFlow, and purchase results arrive in onPurchasesUpdated, which reports codes to
 * purchaseCheckListener and acknowledges purchases. destroy marks the screen stopped and ends the
 * connection two seconds later unless a pending purchase holds it open, in which case
 * acknowledging that purchase retries the teardown.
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
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles both IAP and Subscriptions
 */
public class ZomboBilling {
    /**
     * Read through the instance by ConnectionStateListener and RestoreIapListener for their own
     * log lines.
     */
    String LOG_TAG  = "ZomboBilling";
    private static final boolean LOG_PRINT = true;

    /**
     * Set by ConnectionStateListener after a successful setup or after retries run out; when true,
     * connectGooglePlayBilling skips startConnection.
     */
    boolean isBillingConected;
    /**
     * Shared retry counter: ConnectionStateListener raises it on each disconnect and stops
     * retrying once it reaches 5.
     */
    int reconnectCount = 0;
    Activity activity;
    /**
     * Starts true and is set false by destroy; connection callbacks are ignored while it is false,
     * and checkDestroy uses it to know a teardown was requested.
     */
    boolean isScreenRunnning;

    BillingClient billingClient;
    /**
     * Receives result codes: 1 after a successful purchase flow, 2 when a product is owned or
     * restored, 3 on cancel, 0 on other failures, no match or a finished clear, and -1 from the
     * listeners when connection fails.
     */
    BillingHelper.PurchaseCheckListener purchaseCheckListener;
    SubsHelper.RestoreSubListener restoreSubListener;
    /**
     * Product id to in-app details, filled by loadIapProducts and read by launchIapFlow(String).
     */
    private HashMap<String, ProductDetails> iapProductsMap;
    private HashMap<String, ProductDetails> subProductsMap;
    /**
     * True after a purchase update arrives in the PENDING state, until a PURCHASED update is
     * acknowledged; while true, the delayed teardown in destroy leaves the client alone.
     */
    private boolean isPendingPurchase;

    public ZomboBilling(Activity context) {
        activity = context;
        isScreenRunnning = true;
        iapProductsMap = new HashMap<String, ProductDetails>();

        purchaseCheckListener = null;
        reconnectCount = 0;
        isPendingPurchase = false;

        iapProductsMap = new HashMap<String, ProductDetails>();
        subProductsMap = new HashMap<String, ProductDetails>();

        isBillingConected = false;
    }

    /**
     * Marks the screen stopped at once, so connection callbacks stop forwarding, but releases the
     * client on a background thread after a two second wait.
     */
    public void destroy() {
        if (LOG_PRINT) Log.i(LOG_TAG, "destroy");

        isScreenRunnning = false;

        // Delay the teardown so a pending purchase can still be handled
        new Thread (new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                }
                catch(InterruptedException ex){
                    throw new RuntimeException(ex);
                }

                // If a purchase is still pending, the client and listener are kept so the later
                // PURCHASED update can be acknowledged; acknowledgePurchase then calls
                // checkDestroy, which runs this teardown again.
                if (!isPendingPurchase) {
                    // Dropping the listener first means no result codes are delivered through it
                    // after teardown.
                    purchaseCheckListener = null;
                    if (billingClient != null) {
                        billingClient.endConnection();
                        // Nulling the field lets getBillingClient build a fresh client if the
                        // object is used again.
                        billingClient = null;
                        if (LOG_PRINT) Log.i(LOG_TAG, " billingClient.endConnection()");
                    }
                }
            }
        }).start();

    }

    /**
     * Builds the client on first use and returns the same instance afterwards; the lock keeps
     * concurrent callers, such as ReconnectTask threads, from building two clients.
     */
    public  BillingClient getBillingClient() {
        synchronized (this) {
            if (billingClient == null) {
                // Pending purchases are enabled so PENDING states can reach acknowledgePurchase,
                // and every purchase update is routed to onPurchasesUpdated.
                billingClient = BillingClient.newBuilder(activity)
                        .enablePendingPurchases()
                        .setListener(new PurchasesUpdatedListener() {
                            @Override
                            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                                ZomboBilling.this.onPurchasesUpdated(billingResult, list);
                            }
                        }).build();
            }
            return billingClient;
        }
    }

    /**
     * Calls the listener with true right away when already connected; otherwise starts a
     * connection whose result reaches the listener later through ConnectionStateListener, possibly
     * after retries.
     */
    public void connectGooglePlayBilling(BillingHelper.BillingConnectedListener connectedListener) {
        if (LOG_PRINT)Log.i(LOG_TAG, "connectGooglePlayBilling reconnectCount " + reconnectCount);

        // Ensures billingClient is non-null before startConnection below.
        getBillingClient();

        if (isBillingConected) {
            if (connectedListener != null) {
                connectedListener.billingConnected(true);
            }
        } else {
            billingClient.startConnection(new ConnectionStateListener(this, connectedListener));
        }
    }

    /**
     * Requires loadIapProducts to have returned this id first; an unknown id reports 0 to
     * purchaseCheckListener and launches nothing.
     */
    public void launchIapFlow(String productId) {

        ProductDetails product = iapProductsMap.get(productId);

        if (product != null) {
            launchIapFlow(product);
        } else {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(0, null);
            }
        }
    }

    /**
     * Starts the purchase UI for one product; the outcome is not returned here but arrives in
     * onPurchasesUpdated.
     */
    private void launchIapFlow(ProductDetails product) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Queries details for every id as an in-app product and hands a map of id to formatted price
     * to the listener.
     */
    @SuppressLint("SetTextI18n")
    public void loadIapProducts(List<String> inAppProductsLIst, BillingHelper.PurchasePricesListener purchasePricesListener) {
        if (LOG_PRINT)Log.i(LOG_TAG, "showProducts");

        getBillingClient();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for (String productId : inAppProductsLIst) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (LOG_PRINT)Log.i(LOG_TAG, "onProductDetailsResponse list.size= " + list.size());

                        HashMap<String, String> productPricelist = new HashMap<String, String>();
                        // The cache is cleared only when the response has entries, so an empty or
                        // failed response keeps the previous products while the listener still
                        // gets an empty price map.
                        if (list.size() > 0) {
                            iapProductsMap.clear();
                            // For example, asking for a and b when only a exists leaves
                            // iapProductsMap holding a and passes a with its price.
                            for (int i = 0; i < list.size(); i++) {
                                ProductDetails product = list.get(i);
                                String productId = product.getProductId();
                                iapProductsMap.put(productId, product);
                                // getOneTimePurchaseOfferDetails is the price source because every
                                // queried id was typed INAPP.
                                productPricelist.put(productId, product.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            }
                        }
                        purchasePricesListener.priceLoaded(productPricelist);
                    }
                }
        );
    }

    /**
     * Connects and then consumes every in-app purchase through ClearPurchasesListener, so those
     * products can be bought again.
     */
    public void testClearPurchases() {
        connectGooglePlayBilling(new ClearPurchasesListener(this));
    }

    /**
     * Connects, then RestoreSubConnectedListener reports to restoreSubListener whether productId
     * appears among purchased subscriptions.
     */
    public void restoreSub(String productId) {
        connectGooglePlayBilling(new RestoreSubConnectedListener(this, productId));
    }

    public void setRestoreSubCheckListener(SubsHelper.RestoreSubListener checkListener) {
        restoreSubListener = checkListener;
    }

    /**
     * Queries owned in-app purchases on the existing client without connecting first, so a prior
     * connectGooglePlayBilling must have succeeded; the result goes to onCheckIapResponse.
     */
    public void checkIap(String skuToCheck) {
        if (LOG_PRINT)Log.i(LOG_TAG, "checkPurchase skuToCheck: " +  skuToCheck);
        QueryPurchasesParams purchasesResponse = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        billingClient.queryPurchasesAsync(
                purchasesResponse,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        onCheckIapResponse(skuToCheck, billingResult, list);
                    }
                }
        );
    }

    /**
     * Connects, then RestoreIapListener restores the first purchased in-app product it finds.
     */
    public void restoreIap() {
        connectGooglePlayBilling(new RestoreIapListener(this));
    }

    public void setPurchaseCheckListener(BillingHelper.PurchaseCheckListener checkListener) {
        purchaseCheckListener = checkListener;
    }

    /**
     * Acknowledges a PURCHASED update and tracks the PENDING state for destroy; other states are
     * ignored.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (LOG_PRINT)Log.i(LOG_TAG, "acknowledgePurchase()");

        if (purchase != null) {
            int purchaseState = purchase.getPurchaseState();
            if (LOG_PRINT)Log.i(LOG_TAG, "acknowledgePurchase getPurchaseState() " + purchaseState);

            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                String purchaseToken = purchase.getPurchaseToken();

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                AcknowledgePurchaseResponseListener responseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        ZomboBilling.this.onAcknowledgePurchase(billingResult);
                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, responseListener);

                if (LOG_PRINT)Log.i(LOG_TAG, "billingClient.acknowledgePurchase()");
                // The pending flag is cleared as soon as the acknowledge request is sent, without
                // waiting for onAcknowledgePurchase.
                isPendingPurchase = false;
                if (LOG_PRINT)Log.i(LOG_TAG, "isPendingPurchase = false");
                // If destroy already ran and was held off by the pending purchase, this restarts
                // the delayed teardown.
                checkDestroy();
            } else if (purchaseState == Purchase.PurchaseState.PENDING){
                // A pending purchase keeps destroy from ending the connection so the later
                // PURCHASED update can still be acknowledged.
                isPendingPurchase = true;
                if (LOG_PRINT)Log.i(LOG_TAG, "isPendingPurchase = true");
            }
        }
    }

    private void checkDestroy() {
        if (!isScreenRunnning) {
            destroy();
        }
    }

    /**
     * Only logs; the acknowledge result does not change any state.
     */
    private void onAcknowledgePurchase(BillingResult billingResult) {
        if (LOG_PRINT)Log.i(LOG_TAG, "Purchase acknowledged");
    }

    /**
     * Reports 2 with skuToCheck if any purchased in-app purchase lists that id, else 0. For
     * example, purchases holding x and y with skuToCheck y report 2 with y; a pending purchase of
     * y or a non-OK code reports 0.
     */
    private void onCheckIapResponse(String skuToCheck, BillingResult billingResult, List<Purchase> list) {
        if (LOG_PRINT)Log.i(LOG_TAG, "checkPurchase (billingResult.getResponseCode(): " + billingResult.getResponseCode());

        boolean proPurchaseFound = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (LOG_PRINT)Log.i(LOG_TAG, "checkPurchase list.size(): " + list.size());

            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (LOG_PRINT)Log.i(LOG_TAG, "purchase.getPurchaseState(): " + purchase.getPurchaseState());

                    List<String> skuList = purchase.getProducts();
                    for (String sku : skuList) {
                        if (LOG_PRINT)Log.i(LOG_TAG, "checkPurchase callBack skuToCheck: " + skuToCheck);
                        if (LOG_PRINT)Log.i(LOG_TAG, "checkPurchase callBack sku: " + sku);
                        // skuToCheck must be non-null, since equals is called on it.
                        if (skuToCheck.equals(sku)) {
                            proPurchaseFound = true;
                            if (purchaseCheckListener != null) {
                                purchaseCheckListener.checkComplete(2, skuToCheck);
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (!proPurchaseFound) {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(0, null);
            }
        }
    }

    /**
     * Maps the purchase flow outcome to codes: OK gives 1, ITEM_ALREADY_OWNED 2, USER_CANCELED 3,
     * and anything else 0.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int billingResponseCode = billingResult.getResponseCode();
        if (LOG_PRINT) Log.i(LOG_TAG, "billingResponseCode: " + billingResponseCode);

        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {

            if (purchaseCheckListener != null) {
                // The listener hears 1 before the purchases are acknowledged, including when the
                // purchase is only pending.
                purchaseCheckListener.checkComplete(1, null);
            }

            // A null list is skipped, leaving only the code report.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    acknowledgePurchase(purchase);
                }
            }
        } else if (billingResponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(2, null);
            }
        } else if (billingResponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(3, null);
            }
        } else {
            if (purchaseCheckListener != null) {
                purchaseCheckListener.checkComplete(0, null);
            }
        }
    }

    /**
     * Loads details for one subscription product and passes it, with the offers that
     * SubsHelper.isOfferCompatible accepts, to subsOfferListener.offersLoaded; the chosen details
     * and offer are what launchSubFlow expects. Like checkIap, it relies on billingClient already
     * existing.
     */
    @SuppressLint("SetTextI18n")
    public void showOffers(String productId, SubsHelper.SubsOfferListener subsOfferListener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override

                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        // An empty response reports null details and an empty offer list; a
                        // non-empty response with no entry for productId does not call the
                        // listener.
                        if (list.size() > 0) {
                            subProductsMap.clear();

                            List<ProductDetails.SubscriptionOfferDetails> offersList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                ProductDetails productDetails = list.get(i);

                                String pid = productDetails.getProductId();

                                if (pid.equals(productId)) {
                                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferList = productDetails.getSubscriptionOfferDetails();
                                    // A product with no subscription offers still reaches the
                                    // listener, with an empty list.
                                    if (subscriptionOfferList != null) {
                                        for (ProductDetails.SubscriptionOfferDetails offer : subscriptionOfferList) {
                                            if (LOG_PRINT)Log.i(LOG_TAG, "New Plan");
                                            if (LOG_PRINT)Log.i(LOG_TAG, "getOfferId: " + offer.getOfferId());
                                            if (LOG_PRINT)Log.i(LOG_TAG, "getOfferToken: " + offer.getOfferToken());
                                            if (LOG_PRINT)Log.i(LOG_TAG, "getBasePlanId: " + offer.getBasePlanId());
                                            if (LOG_PRINT)Log.i(LOG_TAG, "getOfferTags: " + offer.getOfferTags());

                                            if (LOG_PRINT)Log.i(LOG_TAG, "isOfferCompatible: " + SubsHelper.isOfferCompatible(offer));
                                            if (SubsHelper.isOfferCompatible(offer)) {
                                                offersList.add(offer);
                                            }

                                            // Pricing phases are only logged; they take no part in
                                            // choosing offers.
                                            for (ProductDetails.PricingPhase pricingPhase : offer.getPricingPhases().getPricingPhaseList()) {
                                                if (LOG_PRINT)Log.i(LOG_TAG, "New Offer");
                                                if (LOG_PRINT)Log.i(LOG_TAG, "getFormattedPrice: " + pricingPhase.getFormattedPrice());
                                                if (LOG_PRINT)Log.i(LOG_TAG, "getPriceAmountMicros: " + pricingPhase.getPriceAmountMicros());
                                                if (LOG_PRINT)Log.i(LOG_TAG, "getBillingPeriod: " + pricingPhase.getBillingPeriod());
                                                if (LOG_PRINT)Log.i(LOG_TAG, "getRecurrenceMode: " + pricingPhase.getRecurrenceMode());
                                                if (LOG_PRINT)Log.i(LOG_TAG, "getPriceCurrencyCode: " + pricingPhase.getPriceCurrencyCode());
                                            }
                                        }
                                    }
                                    subsOfferListener.offersLoaded(productDetails, offersList);
                                }
                            }
                        } else {
                            subsOfferListener.offersLoaded(null, new ArrayList<ProductDetails.SubscriptionOfferDetails>());
                        }
                    }
                }
        );
    }

    /**
     * The offer token picks which base plan or offer is bought; the outcome arrives later in
     * onPurchasesUpdated.
     */
    public void launchSubFlow(ProductDetails productDetails, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(subscriptionOfferDetails.getOfferToken())
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Only logs the response code; no listener is told the consume result.
     */
    private void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (LOG_PRINT)Log.i(LOG_TAG, "ConsumeResponseListener billingResult.getResponseCode(): " + billingResult.getResponseCode());
    }

    /**
     * Consumes a purchase by its token; ClearPurchasesListener calls it for each in-app purchase,
     * and a consumed product no longer shows up in later in-app purchase queries.
     */
    final void testConsumePurchase(Purchase purchase) {
        if (LOG_PRINT)Log.i(LOG_TAG, "testConsumePurchase()");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                ZomboBilling.this.onConsumeResponse(billingResult, purchaseToken);
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }
}
