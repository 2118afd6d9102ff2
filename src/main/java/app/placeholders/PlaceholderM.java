/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.placeholders;

public final class PlaceholderM {
}
