package unnamed;

/**
 * Completes a future.
 */
public interface FutureCompleter {
}
