package unnamed;

/**
 * A value captured for later use.
 */
public interface CapturedValue {
}
