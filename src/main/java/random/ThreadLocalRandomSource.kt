/*
 * Supplies each caller a random generator that is local to the calling thread.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

public class ThreadLocalRandomSource : m4.RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
