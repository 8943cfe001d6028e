package unnamed;

/**
 * Takes a captured value.
 */
public interface ValueSink {
    void capture(CapturedValue value);
}
