package experience;

import I1.ServiceManager;

/**
 * How long and how often the user has used the app, as the services count it: the launches and the
 * first launch's time.
 */
public class UserExperienceSettings {

    private final ServiceManager services;

    public UserExperienceSettings(ServiceManager services) {
        this.services = services;
    }

    public int getSessionNumber() {
        // One session per launch, so the launch count is the session number.
        return services.getLaunchCount();
    }

    public long getFirstLaunchTime() {
        // The install date serves as the first launch's time.
        return services.getInstallDate();
    }
}
