package Z1;

import android.app.Application;

/**
 * Keeps the application object from its constructor on, before its base context is attached.
 */
public final class ContextRegistry {

    private static Application application;

    private ContextRegistry() {
    }

    public static void register(Application app) {
        application = app;
    }
}
