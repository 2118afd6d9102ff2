/*
 * Five per-severity switches that Logger copies once in its constructor.
 */
package logging;

public interface LevelFlags {
    boolean isWarnEnabled();

    boolean isDebugEnabled();

    boolean isErrorEnabled();

    boolean isInfoEnabled();

    boolean isFatalEnabled();
}
