package a0

import v4.Flow

/**
 * Readers collect data; forward is the only write this interface offers.
 */
interface DataStore<T> {
    val data: Flow<T>

    // Atomically replaces the value with transform's result and returns it.
    suspend fun forward(transform: suspend (T) -> T): T
}
