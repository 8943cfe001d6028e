package unnamed;

/**
 * Work that is handed the completer of its own future.
 */
public interface CompleterFunction {
    Object invoke(FutureCompleter completer);
}
