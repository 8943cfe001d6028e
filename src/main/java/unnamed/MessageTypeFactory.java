package unnamed;

/**
 * Makes the description of a message type, for the types it supports.
 */
public interface MessageTypeFactory {
    boolean isSupported(Class cls);

    MessageTypeInfo messageInfoFor(Class cls);
}
