/*
 * Runnable that resumes the held continuation with Unit when run.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RatingScreenResumeRunnable(private val continuation: CancellableContinuation<Unit>) : Runnable {
    override fun run() {
        // Resuming an already resumed continuation throws IllegalStateException.
        continuation.resume(Unit)
    }
}
