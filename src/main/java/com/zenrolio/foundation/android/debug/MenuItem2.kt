/*
 * Models the two debug-menu row kinds, text rows and keyed switch rows; because the interface is
 * sealed, a when over it needs only these two cases.
 */
package com.zenrolio.foundation.android.debug

sealed interface MenuItem2 {
    data class Text(
        val title: String,
        val summary: String? = null,
        val clickListener: DebugMenu.ClickListener?
    ): MenuItem2

    data class Switch(
        val title: String,
        val summary: String? = null,
        val key: String,
        val changeListener: DebugMenu.ChangeListener?
    ): MenuItem2
}
