/*
 * Forwards a purchase query's response code and message to the result listener of the
 * PurchaseHelper that the adapter delegates to.
 */
package unnamed;

/**
 * Code 3: hands a purchase query's answer to the purchase helper's listener.
 */
public class QueryResponseHandler {

    public final int code;
    public final DelegatingCallbackAdapter adapter;

    public QueryResponseHandler(int code, DelegatingCallbackAdapter adapter) {
        this.code = code;
        this.adapter = adapter;
    }

    public void onResponse(int responseCode, String message) {
        // The cast requires the adapter's delegate to be a PurchaseHelper; with no listener set
        // the response is dropped.
        ResultListener listener = ((PurchaseHelper) adapter.delegate).resultListener;
        if (listener != null) {
            listener.onResult(responseCode, message);
        }
    }
}
