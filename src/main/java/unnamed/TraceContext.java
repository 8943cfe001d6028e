package unnamed;

/**
 * The trace context that work runs under.
 */
public interface TraceContext {
}
