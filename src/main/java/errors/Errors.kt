/*
 * fail throws IllegalStateException with the message; its Nothing type lets callers use it in
 * expressions.
 */
package errors

object Errors {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
