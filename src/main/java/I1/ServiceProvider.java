package I1;

/**
 * The application's services, as ApplicationDelegateBase.getServices() hands them out.
 */
public interface ServiceProvider {

    /**
     * Supplies the host side of the services; ApplicationDelegateBase.createHostFactory() picks it.
     */
    interface ServiceFactory {
    }
}
