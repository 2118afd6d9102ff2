package settings;

/**
 * What the app knows of its user's history: launches and the install date.
 */
public interface UserSettings {
    /**
     * Launches so far; isNewUser tells the first one apart.
     */
    int getLaunchCount();

    /**
     * The time of the first launch, in milliseconds.
     */
    long getInstallDate();

    /**
     * True during the first launch.
     */
    boolean isNewUser();
}
