package unnamed;

/**
 * Writes the fields of a message.
 */
public interface WireSchema {
    void writeTo(WireMessage message, Object writer) throws WireEncodingException;
}
