package c2;

import prefs.PreferenceStore;

/**
 * The application's shared component, built once by ApplicationDelegateBase.getShared(): the
 * app's shared preference store.
 */
public interface AppFactory extends PreferenceStore {
}
