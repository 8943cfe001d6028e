package unnamed;

/**
 * The clock of the measurement runtime.
 */
public interface TimeSource {
}
