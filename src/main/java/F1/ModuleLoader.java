package F1;

/**
 * Loads the application's root module, last in onCreate.
 */
public final class ModuleLoader {

    private static RootModule root;

    private ModuleLoader() {
    }

    public static void load(RootModule module) {
        // A later call replaces the loaded root module, and null is kept as given.
        root = module;
    }
}
