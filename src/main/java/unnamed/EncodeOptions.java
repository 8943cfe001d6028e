package unnamed;

/**
 * Options of a file encoder.
 */
public interface EncodeOptions {
}
