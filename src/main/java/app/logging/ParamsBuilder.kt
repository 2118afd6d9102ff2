/*
 * Collects every observed Param into a list, in arrival order.
 */
package app.logging

import analytics.Param

internal class ParamsBuilder : KeyValueStore {
    val parameters = mutableListOf<Param<*>>()
    override fun observe(value: Param<*>) {
        parameters.add(value)
    }
}
