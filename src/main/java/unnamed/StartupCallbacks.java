package unnamed;

/**
 * The steps of a consent form shown at the start: ready, finished, failed with a code.
 */
public interface StartupCallbacks {
    void onReady();

    void onFinished();

    void onFailed(int code);
}
