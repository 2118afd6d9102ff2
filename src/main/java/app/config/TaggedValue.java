/*
 * Immutable holder that pairs an enabled flag with a text value, both fixed at construction.
 */
package app.config;

public final class TaggedValue {
    public final boolean enabled;
    public final String text;

    public TaggedValue(boolean enabled, String text) {
        this.text = text;
        this.enabled = enabled;
    }
}
