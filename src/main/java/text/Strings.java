package text;

/**
 * Text helpers of the logging code.
 */
public final class Strings {

    private Strings() {
    }

    public static String join(String... parts) {
        // No separator: join("a", "b") gives "ab". A null part becomes "null".
        return String.join("", parts);
    }

    public static String format(String template, Object... args) {
        // Formats in the default locale, so "%.1f" of 0.5 gives "0,5" in a German locale.
        return String.format(template, args);
    }

    /**
     * The throwable's class and message on one line, e.g. "java.io.IOException: closed".
     */
    public static String describe(Throwable t) {
        return t == null ? "null" : t.toString();
    }
}
