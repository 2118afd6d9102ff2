package providers

import com.zenrolio.foundation.android.userinteraction.utils.ConfigurationMissingException

/**
 * The failure when the Application gives no config that a screen needs.
 */
object ProviderErrors {
    /**
     * Returns Nothing, so callers can use it after ?: without giving a value.
     */
    fun throwMissing(provider: Class<*>): Nothing =
        throw ConfigurationMissingException("The Application must implement ${provider.name}")
}
