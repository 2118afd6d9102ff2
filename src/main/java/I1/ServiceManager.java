package I1;

import c2.AppFactory;
import session.CountingSessionTracker;

/**
 * Built in the application's onCreate from its shared component and host factory; flushed on every
 * app resume and shut down before an unhandled error ends the process.
 */
public class ServiceManager implements ServiceProvider, CountingSessionTracker {

    private final AppFactory appFactory;
    private final ServiceFactory hostFactory;

    /**
     * Counts this launch; the first launch also stamps the install date.
     */
    public ServiceManager(AppFactory appFactory, ServiceFactory hostFactory) {
        this.appFactory = appFactory;
        this.hostFactory = hostFactory;
        if (!appFactory.contains("INSTALL_DATE")) {
            appFactory.putLong("INSTALL_DATE", System.currentTimeMillis());
        }
        // This runs on every construction, so a second ServiceManager in one process counts the
        // launch twice.
        appFactory.putInt("LAUNCH_COUNT", getLaunchCount() + 1);
    }

    @Override
    public int getLaunchCount() {
        return appFactory.getInt("LAUNCH_COUNT", 0);
    }

    @Override
    public long getInstallDate() {
        // With no stored date this returns the current time, so the value differs on each call.
        return appFactory.getLong("INSTALL_DATE", System.currentTimeMillis());
    }

    @Override
    public boolean isNewUser() {
        // The constructor has already counted this launch, so the first launch reads 1 and still
        // counts as new.
        return getLaunchCount() <= 1;
    }

    /**
     * Nothing is buffered by the services yet, so there is nothing to write out.
     */
    public void flush() {
    }

    public void shutdown() {
        flush();
    }

    @Override
    public int sessionCount() {
        return getLaunchCount();
    }

    @Override
    public void incrementSessionCount() {
        // This uses the same key as the launch count, so sessions and launches are one number.
        appFactory.putInt("LAUNCH_COUNT", getLaunchCount() + 1);
    }

    public static class DefaultFactory implements ServiceFactory {
    }
}
