package calc;

/**
 * Calculator modes. The ordinal is used for lookup, so reordering the constants changes what
 * stored ordinals mean.
 */
public enum CalcMode {
    NULL,
    NORMAL,
    COMPLEX,
    BASEIN,
    MATRIX,
    EQUATION,
    ANGLECONVERT,
    BASECONVERT,
    GRAPH,
    BASIC,
    FRACTION,
    COMPLEX_RECT,
    COMPLEX_POLAR;

    /**
     * Get CalcMode from ordinal
     * @param i - ordinal
     * @return - CalcMode
     */
    public static CalcMode fromOrdinal(Integer i) {
        // A null ordinal gives null. An out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        if(i==null) return null;

        return CalcMode.values()[i];
    }

}
