package unnamed;

/**
 * Handles an activity's result (an ActivityOutcome).
 */
public interface ActivityResultHandler {
    void onActivityResult(Object outcome);
}
