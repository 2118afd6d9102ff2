package H1;

import c2.AppFactory;

import preferences.PreferenceSettings;

/**
 * The shared component an application gets unless it overrides createFactory(): the store over the
 * app's shared preferences.
 */
public class DefaultAppFactory extends PreferenceSettings implements AppFactory {
}
