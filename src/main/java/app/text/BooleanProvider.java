/*
 * Declares a single method that supplies a boolean value on demand.
 */
package app.text;

public interface BooleanProvider {
    boolean getValue();
}
