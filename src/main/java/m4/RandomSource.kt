/*
 * Abstract source of a java.util.Random; subclasses decide which instance to return.
 */
package m4

import java.util.Random

abstract class RandomSource {
    abstract fun getRandom(): Random
}
