package H1;

/**
 * Process-wide start-up step run by the application's constructor; the calculator needs none yet.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    /**
     * This does nothing yet, so it can be called any number of times without effect.
     */
    public static void init() {
    }
}
