package unnamed;

/**
 * Options of a callback adapter.
 */
public interface CallbackOptions {
}
