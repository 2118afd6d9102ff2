package calc;

/**
 * Angle units. The ordinal is stored and cycled (DEGREE, RADIAN, GRADE), so reordering the
 * constants changes what stored ordinals mean.
 */
public enum AngleUnit {
    DEGREE,
    RADIAN,
    GRADE;

    /**
     * Get AngleUnit from ordinal
     * @param i - ordinal
     * @return - AngleUnit, or null for a null ordinal
     */
    public static AngleUnit fromOrdinal(Integer i) {
        if(i==null) return null;

        // An ordinal outside 0..2 throws ArrayIndexOutOfBoundsException, so stored values must be
        // ones this enum wrote.
        return AngleUnit.values()[i];
    }
}
