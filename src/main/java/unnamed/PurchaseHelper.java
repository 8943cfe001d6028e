package unnamed;

/**
 * A purchase query's client and the listener told its result.
 */
public class PurchaseHelper {

    public PurchaseClient client;
    public ResultListener resultListener;
}
