/*
 * Severities ordered from Debug up to Fatal; each value equals its ordinal, 0 to 4.
 */
package logging;

public enum Level {
    Debug,
    Info,
    Warn,
    Error,
    Fatal;


    private final int value;
    private Level() {
        this.value = this.ordinal();
    }

    public int getValue() {
        return this.value;
    }
}
