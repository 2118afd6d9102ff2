/*
 * Declares read-only access to display density, dpi, scale and pixel dimensions.
 */
package app.metrics;

public interface ScreenMetrics {
    float getDensity();

    int getHeightPixels();

    int getDensityDpi();

    float getScale();

    int getWidthPixels();
}
