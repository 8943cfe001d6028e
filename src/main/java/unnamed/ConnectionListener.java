package unnamed;

/**
 * Told whether a billing connection was made.
 */
public interface ConnectionListener {
    void onConnectionResult(boolean connected);
}
