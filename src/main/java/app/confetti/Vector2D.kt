/*
 * Mutable 2D vector whose add methods change this instance in place instead of returning a new
 * one.
 */
package app.confetti

data class Vector2D(var x: Float = 0.0f, var y: Float = 0.0f) {
    fun add(v: Vector2D) {
        x += v.x
        y += v.y
    }

    fun addScaled(v: Vector2D, multiplier: Float) {
        x += v.x * multiplier
        y += v.y * multiplier
    }
}
