/*
 * Value type pairing a screen size in pixels with the same size in dp, equal and hashed by both
 * fields.
 */
package app.screen;

public final class ScreenDimension {
    private final float sizeInDp;
    private final int sizeInPixels;

    public ScreenDimension(int sizeInPixels2, float sizeInDp2) {
        this.sizeInPixels = sizeInPixels2;
        this.sizeInDp = sizeInDp2;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScreenDimension)) {
            return false;
        }
        ScreenDimension screenDimension = (ScreenDimension) other;
        if (this.sizeInPixels != screenDimension.sizeInPixels) {
            return false;
        }
        // Float.compare makes NaN equal to itself and tells 0.0 from -0.0, which keeps equals in
        // line with floatToIntBits in hashCode.
        if (Float.compare(this.sizeInDp, screenDimension.sizeInDp) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: 100 px and 1.0 dp hash to 3100 + 1065353216 = 1065356316.
        return (this.sizeInPixels * 31) + Float.floatToIntBits(this.sizeInDp);
    }

    @Override
    public String toString() {
        return "ScreenDimension(sizeInPixels=" + this.sizeInPixels + ", sizeInDp=" + this.sizeInDp + ')';
    }
}
