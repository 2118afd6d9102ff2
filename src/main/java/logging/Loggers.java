/*
 * Builds a Scheduler wrapping a Logger that writes to a DefaultBackend, with every severity at or
 * above the given level enabled; the one-argument form uses Info.
 */
package logging;

import reporting.DefaultBackend;

public class Loggers {
    public Loggers() {
    }

    public static Scheduler getLogger(String name) {
        return getLogger(name, Level.Info);
    }

    public static Scheduler getLogger(String name, Level level) {
        return new Scheduler(new Logger(name, new ThresholdLevelFlags(name, level), new DefaultBackend()));
    }
}
