package util;

/**
 * Category of a usage event sent through {@link Tracker}.
 */
public enum EventType {
    /**
     * Tracker sends name() as the event name, so renaming a constant renames the event.
     */
    DISPLAY,
    USAGE,
    KEYBOARD,
    PREMIUM
}
