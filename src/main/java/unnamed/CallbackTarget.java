package unnamed;

/**
 * The target a callback adapter works for.
 */
public interface CallbackTarget {
}
