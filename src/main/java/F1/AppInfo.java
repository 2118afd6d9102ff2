package F1;

/**
 * Version and package of the running application, recorded by ApplicationDelegateBase.onCreate.
 */
public final class AppInfo {

    /**
     * Both fields stay null until their setters run, and each call replaces the previous value.
     */
    private static String versionName;
    private static String packageName;

    private AppInfo() {
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
