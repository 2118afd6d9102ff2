/*
 * Maps stored integer codes to rating choices, and unknown codes to NONE.
 */
package app.rating

enum class RatingChoice(val value: Int) {
    NONE(0),
    RATE_APP(1),
    FEEDBACK(2);

    companion object {
        fun fromValue(value: Int): RatingChoice {
            return RatingChoice.entries.find { it.value == value } ?: NONE
        }
    }
}
