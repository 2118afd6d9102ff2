package H1;

/**
 * Process-wide start-up step run by the application's constructor; later calls do nothing.
 */
public final class Bootstrap {

    private static boolean initialised;

    private Bootstrap() {
    }

    public static void init() {
        if (initialised) {
            return;
        }
        initialised = true;
    }
}
