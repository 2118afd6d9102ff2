package I1;

import c2.AppFactory;

/**
 * Built in the application's onCreate from its shared component and host factory; flushed on every
 * app resume and shut down before an unhandled error ends the process.
 */
public class ServiceManager implements ServiceProvider {

    private final AppFactory appFactory;
    private final ServiceFactory hostFactory;

    public ServiceManager(AppFactory appFactory, ServiceFactory hostFactory) {
        this.appFactory = appFactory;
        this.hostFactory = hostFactory;
    }

    /**
     * Nothing is buffered by the services yet, so there is nothing to write out.
     */
    public void flush() {
    }

    public void shutdown() {
        flush();
    }

    public static class DefaultFactory implements ServiceFactory {
    }
}
