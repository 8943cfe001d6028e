/*
 * Guards session work with thread and initialization checks, and resets the runtime's stored
 * session id to zero.
 */
package unnamed;

/**
 * The runtime's session part; it runs on the runtime's own thread.
 */
public class SessionComponent extends RuntimeComponent {

    public Thread thread;
    public boolean initialized;

    public void verifyThread() {
        // With no thread assigned any caller passes; once one is set, calls from every other
        // thread throw.
        if (thread != null && Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void verifyInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void resetSession() {
        runtime.state.sessionId.setValue(0L);
    }
}
