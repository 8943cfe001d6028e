/*
 * Keeps a set of enabled flag names; enable adds a name and isFlagEnabled looks it up.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The measurement runtime's feature flags.
 */
public class FeatureFlags {

    public static final String useElapsedRealtime = "use_elapsed_realtime";

    private final Set<String> enabled = new HashSet<>();

    /**
     * The scope is ignored, so an enabled flag counts in every scope.
     */
    public boolean isFlagEnabled(String scope, String flag) {
        return enabled.contains(flag);
    }

    public void enable(String flag) {
        enabled.add(flag);
    }
}
