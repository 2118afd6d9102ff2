/*
 * A single-method callback through which a consent flow reports its ConsentResult.
 */
package consent

fun interface ConsentFlowListener {
    fun onConsentResult(result: ConsentResult)
}
