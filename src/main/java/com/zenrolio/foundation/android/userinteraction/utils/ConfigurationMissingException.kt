/*
 * Signals missing configuration as an IllegalStateException that carries the caller's message.
 */
package com.zenrolio.foundation.android.userinteraction.utils

class ConfigurationMissingException(message: String) : IllegalStateException(message)
