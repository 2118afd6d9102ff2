package resources;

/**
 * String resource ID.
 */
public final class StringResourceIds {
    /**
     * Not final, so this value can be reassigned at runtime.
     */
    public static int STRING_ID = 2131951927;
}
