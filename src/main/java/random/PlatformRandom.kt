/*
 * Each read of impl returns the current thread's java.util.Random, fetched from localRandom.
 */
package random

internal class PlatformRandom : AbstractPlatformRandom() {

    private val localRandom = RandomThreadLocal()

    override val impl: java.util.Random
        get() = localRandom.get()

}
