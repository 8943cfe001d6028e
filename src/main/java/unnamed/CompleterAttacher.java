package unnamed;

/**
 * Attaches a completer to the work that will complete it.
 */
public interface CompleterAttacher {
    Object attachCompleter(FutureCompleter completer);
}
