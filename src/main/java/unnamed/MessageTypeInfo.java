package unnamed;

/**
 * Describes a message type.
 */
public class MessageTypeInfo {

    public final Class messageType;

    public MessageTypeInfo(Class messageType) {
        this.messageType = messageType;
    }
}
