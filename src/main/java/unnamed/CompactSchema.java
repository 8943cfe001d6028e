package unnamed;

/**
 * Writes the fields of a compact message through a writer.
 */
public interface CompactSchema {
    void serialize(CompactMessage message, Object writer) throws WireEncodingException;
}
