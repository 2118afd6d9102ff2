/*
 * Thin wrapper that forwards every call unchanged to a single Logger. The two error overloads
 * without a throwable pass invokeOff 1, so callerTrace drops one more frame to cover this
 * wrapper's own call; error with a throwable forwards directly, since the throwable already
 * carries its own trace.
 */
package logging;

public class Scheduler {

    public void debug(Object msg) {
        this.logger.debug(msg);
    }

    public void debug(String template, Object arg0) {
        this.logger.debug(template, arg0);
    }

    public void debug(String template, Object arg0, Object arg1) {
        this.logger.debug(template, arg0, arg1);
    }

    /**
     * Besides the appender, this also reports to the crash reporter with a synthetic trace whose
     * message is msg.
     */
    public void error(Object msg) {
        this.logger.error(1, msg);
    }

    public void error(Object msg, Throwable err) {
        this.logger.error(msg, err);
    }

    /**
     * Reports to the crash reporter as well, using the template formatted with both arguments as
     * the message.
     */
    public void error(String template, Object arg0, Object arg1) {
        this.logger.error(1, template, arg0, arg1);
    }

    public void info(Object msg) {
        this.logger.info(msg);
    }

    public void info(String template, Object arg0) {
        this.logger.info(template, arg0);
    }

    public void info(String template, Object arg0, Object arg1) {
        this.logger.info(template, arg0, arg1);
    }

    public void info(String template, Object arg0, Object arg1, Object arg2) {
        this.logger.info(template, arg0, arg1, arg2);
    }

    public void info(String template, Object... args0) {
        this.logger.info(template, args0);
    }

    public void warn(Object msg) {
        this.logger.warn(msg);
    }

    public void warn(String template, Object arg0) {
        this.logger.warn(template, arg0);
    }

    public void warn(String template, Object arg0, Object arg1) {
        this.logger.warn(template, arg0, arg1);
    }

    /**
     * Set once by the constructor; every public method delegates to it.
     */
    private final Logger logger;

    public Scheduler(Logger logger) {
        this.logger = logger;
    }
}
