package style;

/**
 * Default style attributes of the framework's views.
 */
public final class StyleAttrs {
    /**
     * Material's button style attribute; its value comes from the theme at use time.
     */
    public static final int roundedButtonStyle = com.google.android.material.R.attr.materialButtonStyle;

    private StyleAttrs() {
    }
}
