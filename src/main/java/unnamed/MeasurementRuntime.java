/*
 * Bundles the measurement runtime's parts in public fields and offers static checks that fail fast
 * when a part was never set. Each check throws IllegalStateException naming the part, so a null
 * logger gives "Logger not created".
 */
package unnamed;

/**
 * The analytics measurement runtime: its stored state, clock, logger, flags, event recorder and
 * session part.
 */
public class MeasurementRuntime {

    public PersistedState state;
    public TimeSource clock;
    public DiagnosticLogger logger;
    public FeatureFlags config;
    public EventRecorder recorder;
    public SessionComponent sessions;
    public boolean active;

    public static void checkState(PersistedState state) {
        check(state, "Persisted state");
    }

    public static void checkLogger(DiagnosticLogger logger) {
        check(logger, "Logger");
    }

    public static void checkRecorder(EventRecorder recorder) {
        check(recorder, "Event recorder");
    }

    /**
     * Shared by the three checks; a non-null part passes without effect.
     */
    private static void check(Object part, String name) {
        if (part == null) {
            throw new IllegalStateException(name + " not created");
        }
    }

    public boolean isActive() {
        return active;
    }

    public SessionComponent sessionManager() {
        return sessions;
    }
}
