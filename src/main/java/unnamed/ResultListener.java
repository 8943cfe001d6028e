package unnamed;

/**
 * Told the outcome of a purchase query: a billing response code (-1 when billing could not
 * connect) and a message, which may be null.
 */
public interface ResultListener {
    void onResult(int code, String message);
}
