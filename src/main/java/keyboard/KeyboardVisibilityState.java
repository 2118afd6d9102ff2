/*
 * Immutable value holding keyboard visibility together with the content height now and before
 * resize. Equality and hashing cover all three fields. Only the two heights have getters, so
 * visible is observable only through equals, hashCode and toString.
 */
package keyboard;

public final class KeyboardVisibilityState {
    private final boolean visible;
    private final int contentHeight;
    private final int contentHeightBeforeResize;

    public KeyboardVisibilityState(boolean visible, int contentHeight, int contentHeightBeforeResize) {
        this.visible = visible;
        this.contentHeight = contentHeight;
        this.contentHeightBeforeResize = contentHeightBeforeResize;
    }

    public final int getContentHeight() {
        return this.contentHeight;
    }

    public final int getContentHeightBeforeResize() {
        return this.contentHeightBeforeResize;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyboardVisibilityState)) {
            return false;
        }
        KeyboardVisibilityState that = (KeyboardVisibilityState) other;
        if (this.visible != that.visible) {
            return false;
        }
        if (this.contentHeight != that.contentHeight) {
            return false;
        }
        if (this.contentHeightBeforeResize != that.contentHeightBeforeResize) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, with visible true and heights 100 and 90 the steps give 1231, then
        // 1231*31+100 = 38261, then 38261*31+90 = 1186181.
        int result = Boolean.hashCode(this.visible);
        result = result * 31 + Integer.hashCode(this.contentHeight);
        result = result * 31 + Integer.hashCode(this.contentHeightBeforeResize);
        return result;
    }

    @Override
    public String toString() {
        // The printed label is KeyboardVisibilityChanged rather than the class name, which matters
        // when searching logs.
        return "KeyboardVisibilityChanged(visible=" + this.visible + ", contentHeight=" + this.contentHeight + ", contentHeightBeforeResize=" + this.contentHeightBeforeResize + ")";
    }
}
