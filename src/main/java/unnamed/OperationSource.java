package unnamed;

/**
 * The source an operation comes from.
 */
public interface OperationSource {
}
