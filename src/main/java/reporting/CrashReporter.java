package reporting;

import android.content.pm.ApplicationInfo;

import analytics.DefaultUsageLogger;
import analytics.Logger;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * Holds the analytics logger that errors and events are reported to; the application installs its
 * composite logger in onCreate, until then events go to the text log.
 */
public final class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();
    private Logger logger = new DefaultUsageLogger();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    public static void setLogger(Logger logger) {
        // Replaces the logger for all callers. Code that kept the result of getLogger still holds
        // the old logger.
        instance.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isDebugMode() {
        // Read on each call. True only when the manifest marks the app debuggable, as debug builds
        // do.
        return (ApplicationDelegateBase.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
