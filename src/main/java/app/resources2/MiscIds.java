package app.resources2;

public final class MiscIds {
    /**
     * Single mutable id field.
     */
    public static int miscId0 = 2132082693;
}
