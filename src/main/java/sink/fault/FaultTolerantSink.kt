/*
 * Wraps an okio sink so that the first IOException from write, flush or close goes to onException
 * instead of being thrown. After that failure, writes still consume their bytes from the source
 * buffer, but nothing reaches the delegate again.
 */
package sink.fault

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

internal open class FaultTolerantSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    // Set once the delegate has failed; later writes are discarded and close/flush are skipped.
    private var closed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (closed) {
            // Skipping the bytes drains the caller's buffer as a real write would, so the
            // discarded data is not left behind in the source.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            closed = true
            onException(e)
        }
    }

    override fun close() {
        // Each catch sets closed and each method returns early once it is set, so onException is
        // called at most once.
        if (closed) {
            return
        }
        try {
            super.close()
        } catch (e: IOException) {
            closed = true
            onException(e)
        }
    }

    override fun flush() {
        if (closed) {
            return
        }
        try {
            super.flush()
        } catch (e: IOException) {
            closed = true
            onException(e)
        }
    }
}
