/*
 * Implements RandomSource by delegating every call to the calling thread's ThreadLocalRandom, so
 * threads share no generator.
 */
package app.random

import rng.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun nextLong(limit: Long) = ThreadLocalRandom.current().nextLong(limit)

    /**
     * ThreadLocalRandom throws IllegalArgumentException unless from is less than until.
     */
    override fun nextLong(from: Long, until: Long) =
        ThreadLocalRandom.current().nextLong(from, until)

    override fun asRandom(): Random = ThreadLocalRandom.current()
}
