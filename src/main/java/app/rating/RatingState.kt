/*
 * Holds the prompt decision; attempt stays -1 unless a tier rule set it.
 */
package app.rating

data class RatingState(
    val shouldShow: Boolean,
    val attempt: Int = -1
) {
    companion object
}
