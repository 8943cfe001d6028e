/*
 * Holds the measurement runtime's stored session values, each a Value carrying a number and a
 * text, and decides session expiry from the last activity time.
 */
package unnamed;

/**
 * The measurement runtime's stored values.
 */
public class PersistedState {

    /** A session ends after this long without activity. */
    public static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    public final Value sessionPending = new Value();
    public final Value lastActivityTime = new Value();
    public final Value sessionId = new Value();
    public final Value startParameter = new Value();

    /**
     * Expired only when strictly more than 1,800,000 ms have passed; at exactly 1,800,000 ms the
     * session still counts as live.
     */
    public boolean isSessionExpired(long time) {
        return time - lastActivityTime.value > SESSION_TIMEOUT;
    }

    /** One stored value. */
    public static class Value {
        public long value;
        public String text;

        public void setFlag(boolean flag) {
            value = flag ? 1 : 0;
        }

        public boolean isFlagSet() {
            return value != 0;
        }

        public void setValue(long newValue) {
            value = newValue;
        }

        public String readValue() {
            return text;
        }
    }
}
