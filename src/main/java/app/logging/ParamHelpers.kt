/*
 * Defines a parameter sink: implementers supply observe, and putString and putLong wrap a key and
 * value in a typed Param and pass it to observe.
 */
package app.logging

import analytics.Param

internal interface KeyValueStore {
    fun observe(value: Param<*>)

    fun String.createStringParam(
        value: String
    ): Param<String> = Param.ofString(this, value)

    fun String.createLongParam(
        value: Long
    ): Param<Long> = Param.ofLong(this, value)

    fun putString(key: String, value: String) {
        observe(key.createStringParam(value))
    }

    fun putLong(key: String, value: Long) {
        observe(key.createLongParam(value))
    }
}
