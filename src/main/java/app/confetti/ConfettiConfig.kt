/*
 * Bundles the settings for one confetti burst; only fadeOut and timeToLive can be changed after
 * creation.
 */
package app.confetti

data class ConfettiConfig(
    var fadeOut: Boolean = false,
    var timeToLive: Long = 2000L,
    val rotate: Boolean = true,
    val accelerate: Boolean = true,
    val delay: Long = 0,
    val speedDensityIndependent: Boolean = true
)
