package app.screen;

/**
 * Screen aspect ratios (the longer side over the shorter) that the purchase screen sizes its image by.
 */
public final class AspectRatios {
    public static final float upper = 2f;
    /**
     * 16/9 is about 1.78, so lower to upper spans 1.78 to 2.0.
     */
    public static final float lower = 16f / 9f;

    private AspectRatios() {
    }
}
