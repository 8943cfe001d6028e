package unnamed;

/**
 * Debug switches read by the share entries; off in a release.
 */
public class DebugFlags {

    public static boolean enabled = false;
}
