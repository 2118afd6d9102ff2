package support;

/**
 * The base of SupportDefaults; no file says more of it.
 */
public class DefaultsBase {
}
