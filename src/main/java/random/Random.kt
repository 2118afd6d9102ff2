/*
 * Defines a random source whose subclasses only have to supply nextBits; ints, longs and floats
 * are all derived from it. Ranged methods check their bounds first. They then use a power-of-two
 * shortcut, rejection sampling for other positive spans, or redrawing until a value falls in range
 * when the span overflows. The Default companion forwards every call to a platform-provided
 * generator.
 */
package random

import java.io.Serializable
import platform.platformImplementations

public abstract class Random {
    public abstract fun nextBits(bitCount: Int): Int

    public open fun nextInt(): Int = nextBits(32)

    public open fun nextInt(until: Int): Int = nextInt(0, until)

    public open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val n = until - from

        return when {
            // The span until - from wraps to Int.MIN_VALUE when it is exactly 2^31. That span is a
            // power of two, so it takes the masking shortcut.
            n > 0 || n == Int.MIN_VALUE -> {
                if ((n and -n) == n) { // n is a power of 2
                    nextBits(fastLog2(n)) + from
                } else {
                    var v: Int
                    do {
                        val bits = nextInt().ushr(1)
                        v = bits % n
                    } while (bits - v + (n - 1) < 0)
                    v + from
                }
            }
            else -> {
                // A negative span means until - from overflowed. Full-range draws are repeated
                // until one lands in [from, until).
                while (true) {
                    val rnd = nextInt()
                    if (from <= rnd && rnd < until) return rnd
                }
            }
        }
    }

    public open fun nextLong(): Long {
        // The low int is sign-extended before the addition, so it can borrow from the high half.
        return (nextInt().toLong() shl 32) + nextInt()
    }

    public open fun nextLong(from: Long, until: Long): Long {
        checkRangeBounds(from, until)

        val n = until - from

        return when {
            n > 0 -> {
                if ((n and -n) == n) { // n is a power of 2
                    val nLow = n.toInt()
                    val nHigh = (n ushr 32).toInt()
                    // A span that fits in the low 32 bits uses fastLog2(nLow) random bits. A
                    // larger span combines fastLog2(nHigh) high bits with 32 random low bits.
                    // nHigh equal to 1 means the span is exactly 2^32, which one unsigned int
                    // covers.
                    val v = if (nLow != 0) {
                        nextBits(fastLog2(nLow)).toLong() and 0xFFFFFFFFL
                    } else if (nHigh != 1) {
                        val highBits = nextBits(fastLog2(nHigh)).toLong() shl 32
                        val lowBits = nextInt().toLong() and 0xFFFFFFFFL
                        highBits + lowBits
                    } else {
                        nextInt().toLong() and 0xFFFFFFFFL
                    }
                    v + from
                } else {
                    var v: Long
                    do {
                        val bits = nextLong().ushr(1)
                        v = bits % n
                    } while (bits - v + (n - 1) < 0)
                    v + from
                }
            }
            else -> {
                while (true) {
                    val rnd = nextLong()
                    if (from <= rnd && rnd < until) return rnd
                }
            }
        }
    }

    /**
     * 24 random bits divided by 2^24 give a float in [0, 1).
     */
    public open fun nextFloat(): Float = nextBits(24) / 0x1000000.toFloat()

    public companion object Default : Random(), Serializable {
        private val defaultImpl: Random = platformImplementations.defaultRandom()

        override fun nextBits(bitCount: Int): Int =
            defaultImpl.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultImpl.nextInt()

        override fun nextInt(until: Int): Int =
            defaultImpl.nextInt(until)

        override fun nextInt(from: Int, until: Int): Int =
            defaultImpl.nextInt(from, until)

        override fun nextLong(): Long =
            defaultImpl.nextLong()

        override fun nextLong(from: Long, until: Long): Long =
            defaultImpl.nextLong(from, until)

        override fun nextFloat(): Float =
            defaultImpl.nextFloat()
    }
}
