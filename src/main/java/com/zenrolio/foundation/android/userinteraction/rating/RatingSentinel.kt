/*
 * Wraps an Int with -1 as the Unset marker; isSet compares against Unset, and isSameValue compares
 * the raw Int.
 */
package com.zenrolio.foundation.android.userinteraction.rating

@JvmInline
internal value class RatingSentinel(private val sentinelValue: Int) {

    companion object {

        @JvmStatic
        val Unset: RatingSentinel = RatingSentinel(-1)
    }

    internal inline val isSet: Boolean get() = this != Unset

    internal infix fun isSameValue(another: Int): Boolean = sentinelValue == another
}
