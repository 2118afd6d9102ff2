/*
 * Value type holding two float scaling factors, one for general pixel sizes and one for text,
 * compared and hashed by both.
 */
package app.screen;

public final class ScreenScalingFactors {
    private final float pixelScalingFactor;
    private final float textPixelScalingFactor;

    public ScreenScalingFactors(float pixelScalingFactor2, float textPixelScalingFactor2) {
        this.pixelScalingFactor = pixelScalingFactor2;
        this.textPixelScalingFactor = textPixelScalingFactor2;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScreenScalingFactors)) {
            return false;
        }
        ScreenScalingFactors screenScalingFactors = (ScreenScalingFactors) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so equals
        // agrees with the floatToIntBits-based hashCode.
        if (Float.compare(this.pixelScalingFactor, screenScalingFactors.pixelScalingFactor) != 0) {
            return false;
        }
        if (Float.compare(this.textPixelScalingFactor, screenScalingFactors.textPixelScalingFactor) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: factors 1.0 and 2.0 give 1065353216 * 31, which overflows and wraps to
        // -1333788672, plus 1073741824, for a hash of -260046848.
        return (Float.floatToIntBits(this.pixelScalingFactor) * 31) + Float.floatToIntBits(this.textPixelScalingFactor);
    }

    @Override
    public String toString() {
        return "ScreenScalingFactors(pixelScalingFactor=" + this.pixelScalingFactor + ", textPixelScalingFactor=" + this.textPixelScalingFactor + ')';
    }
}
