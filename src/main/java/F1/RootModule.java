package F1;

/**
 * The application's root module, from ApplicationDelegateBase.createRootModule().
 */
public interface RootModule {
}
