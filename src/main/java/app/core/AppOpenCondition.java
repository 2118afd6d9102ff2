/*
 * Single-method callback that answers whether an app-open display should happen.
 */
package app.core;

public interface AppOpenCondition {
    boolean shouldShowAppOpen();
}
