/*
 * Turns a minimum Level into five fixed flags: a severity is enabled when the threshold's value is
 * at or below that severity's value. For Level.Warn (value 2), debug and info are off while warn,
 * error and fatal are on. The flags are set only in the constructor and read afterwards.
 */
package logging;

public class ThresholdLevelFlags implements LevelFlags {
    private final String name;
    private boolean warnEnabled;
    private boolean debugEnabled;
    private boolean errorEnabled;
    private boolean infoEnabled;
    private boolean fatalEnabled;

    @Override
    public boolean isWarnEnabled() {
        return this.warnEnabled;
    }

    @Override
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    @Override
    public boolean isErrorEnabled() {
        return this.errorEnabled;
    }

    @Override
    public boolean isInfoEnabled() {
        return this.infoEnabled;
    }

    @Override
    public boolean isFatalEnabled() {
        return this.fatalEnabled;
    }

    /**
     * Comparisons use ordinal values, so reordering the Level constants would change which
     * severities pass; Fatal as threshold leaves only fatal on.
     */
    public ThresholdLevelFlags(String name, Level level) {
        this.name = name;
        this.debugEnabled = level.getValue() <= Level.Debug.getValue();
        this.infoEnabled = level.getValue() <= Level.Info.getValue();
        this.warnEnabled = level.getValue() <= Level.Warn.getValue();
        this.errorEnabled = level.getValue() <= Level.Error.getValue();
        this.fatalEnabled = level.getValue() <= Level.Fatal.getValue();
    }
}
