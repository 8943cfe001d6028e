package unnamed;

/**
 * The runtime's logging part.
 */
public class LoggingComponent extends RuntimeComponent {
}
