package c2;

/**
 * The application's shared component, built once by ApplicationDelegateBase.getShared().
 */
public interface AppFactory {
}
