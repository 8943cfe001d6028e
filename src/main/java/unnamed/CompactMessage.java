package unnamed;

/**
 * A message of the compact encoding, which knows its size.
 */
public interface CompactMessage {
    int computeSize(CompactSchema schema);
}
