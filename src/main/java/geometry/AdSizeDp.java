package geometry;

/**
 * The size of an ad or of the space for it, in dp.
 */
public final class AdSizeDp {

    public final int width;
    public final int height;

    public AdSizeDp(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getArea() {
        // Int arithmetic in dp squared, e.g. 320x50 gives 16000.
        return width * height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
