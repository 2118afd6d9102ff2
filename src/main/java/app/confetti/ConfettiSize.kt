/*
 * Gives a particle size in dp and a mass, with a pixel conversion based on the system display
 * density.
 */
package app.confetti

import android.content.res.Resources

data class ConfettiSize(
    val sizeInDp: Int,
    val mass: Float = 5f,
) {
    init {
        // Zero mass is rejected at construction, so every instance carries a nonzero mass.
        require(mass != 0f) { "mass=$mass must be != 0" }
    }

    /**
     * Scales by the system density rather than a context's, so 10 dp at density 2.5 gives 25 px.
     */
    fun toPixels() = Resources.getSystem().displayMetrics.density * sizeInDp
}
