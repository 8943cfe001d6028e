package unnamed;

/**
 * A message that a WireSchema writes.
 */
public interface WireMessage {
}
