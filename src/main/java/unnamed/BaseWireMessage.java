package unnamed;

/**
 * A message that knows its encoded size.
 */
public abstract class BaseWireMessage implements WireMessage {

    public abstract int serializedSize(WireSchema schema);
}
