package ui.insets

/**
 * A view's padding as it was before any window insets were applied.
 */
data class InsetsState(val start: Int, val top: Int, val end: Int, val bottom: Int)
