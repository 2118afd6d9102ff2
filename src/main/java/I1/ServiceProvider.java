package I1;

import settings.UserSettings;

/**
 * The application's services, as ApplicationDelegateBase.getServices() hands them out, with the
 * user's launch history.
 */
public interface ServiceProvider extends UserSettings {

    /**
     * Supplies the host side of the services; ApplicationDelegateBase.createHostFactory() picks it.
     */
    interface ServiceFactory {
    }
}
