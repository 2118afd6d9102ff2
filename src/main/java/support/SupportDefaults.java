/*
 * Final subclass of DefaultsBase that declares no members of its own.
 */
package support;

public final class SupportDefaults extends DefaultsBase {
}
