package unnamed;

/**
 * Whether a full-screen ad's reward waits to be taken; FullScreenAdSwitcher grants it, the screen
 * that asked for the ad takes it.
 */
public class AdRewardState {
    private static final AdRewardState instance = new AdRewardState();
    public boolean rewarded;

    public static AdRewardState getInstance() {
        return instance;
    }
}
