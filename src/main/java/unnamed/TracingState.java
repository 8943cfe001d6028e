package unnamed;

/**
 * The tracing level of this process.
 */
public class TracingState {

    public static int level = 0;
}
