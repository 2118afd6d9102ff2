package experience;

import prefs.PreferenceStore;

/**
 * How long and how often the user has used the app: the session count and the first launch time.
 */
public class UserExperienceSettings {

    // The same count as I1.ServiceManager.sessionCount(), which the debug menu shows and raises.
    private static final String SESSION_NUMBER_KEY = "session_number";
    private static final String FIRST_LAUNCH_TIME_KEY = "first_launch_time";

    private final PreferenceStore store;

    public UserExperienceSettings(PreferenceStore store) {
        this.store = store;
    }

    /**
     * Counts a start of the app as a new session; the first start also records its time.
     */
    public void onAppStart() {
        if (!store.contains(FIRST_LAUNCH_TIME_KEY)) {
            store.putLong(FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis());
        }
        store.putInt(SESSION_NUMBER_KEY, getSessionNumber() + 1);
    }

    public int getSessionNumber() {
        return store.getInt(SESSION_NUMBER_KEY, 0);
    }

    public long getFirstLaunchTime() {
        return store.getLong(FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis());
    }
}
