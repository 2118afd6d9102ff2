package app.viewmodel

import app.viewmodel.CreationExtras.CreationExtrasKey
import app.viewmodel.CreationExtras.EmptyCreationExtras

/**
 * [CreationExtras] implementation which takes in an `initialExtras` to set the initial values and
 * allows runtime addition and updating of values of any [CreationExtrasKey].
 *
 * See [set] and [get] for adding/updating new [CreationExtrasKey]s.
 */
internal class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {
    init {
        // Entries are copied once here, so later changes to initialExtras' map are not seen.
        extras.putAll(initialExtras.extras)
    }

    /** Sets the value for the [CreationExtrasKey]. */
    operator fun <T> set(key: CreationExtrasKey<T>, value: T) {
        // Overwrites any earlier value. A stored null reads back the same as an absent key.
        extras[key] = value
    }

    override operator fun <T> get(key: CreationExtrasKey<T>): T? {
        // The cast is unchecked under erasure, so a wrong type only fails where the caller uses
        // the value.
        @Suppress("UNCHECKED_CAST")
        return extras[key] as T?
    }
}
