package unnamed;

/**
 * The trace context of the current thread.
 */
public class TraceContexts {

    private static final ThreadLocal<TraceContext> CURRENT = new ThreadLocal<>();

    public static TraceContext current() {
        return CURRENT.get();
    }

    public static void set(TraceContext context) {
        CURRENT.set(context);
    }
}
