package unnamed;

/**
 * Queries the purchases of a product type and hands them to the handler.
 */
public interface PurchaseClient {
    void queryPurchases(Object params, QueryResponseHandler handler);
}
