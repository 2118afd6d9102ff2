/*
 * Compares two floats with Float.compare, ordering NaN above all and -0.0 below 0.0.
 */
package app.screen;

public final class FloatComparator {
    public static final int compareFloats(float f, float f2) {
        return Float.compare(f, f2);
    }
}
