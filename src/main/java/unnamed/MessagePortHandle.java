package unnamed;

/**
 * A web message port.
 */
public interface MessagePortHandle {
}
