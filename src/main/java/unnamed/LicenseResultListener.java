package unnamed;

/**
 * Told once whether the user is premium.
 */
public interface LicenseResultListener {
    void onResult(boolean premium);
}
