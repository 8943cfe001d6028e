package unnamed;

/**
 * Owns a suspended operation; resume runs its continuation.
 */
public class OperationOwner {

    public OperationOwner target;
    public Runnable continuation;

    public void resume() {
        if (continuation != null) {
            continuation.run();
        }
    }
}
