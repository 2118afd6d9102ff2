package H1;

import c2.AppFactory;

/**
 * The shared component an application gets unless it overrides createFactory().
 */
public class DefaultAppFactory implements AppFactory {
}
