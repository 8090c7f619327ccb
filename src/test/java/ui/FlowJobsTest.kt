/*
 * Checks MultiDispatcher used as a Flow, built three ways. From a block, it emits through a
 * collector that rejects later use once the block returns or throws. From an upstream flow and a
 * number, it passes values through unchanged, including null. From a DataStore, it routes data and
 * forward to the wrapped store.
 */
package ui

import a0.DataStore

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import v4.FlowCollector

@RunWith(RobolectricTestRunner::class)
class FlowJobsTest {
    @Test
    fun blockEmitsThroughACollectorReleasedWhenItReturnsOrThrows() = runBlocking<Unit> {
        assertEquals(listOf(1, 2), MultiDispatcher { emit(1); emit(2) }.toList())

        var leaked: FlowCollector<Any?>? = null
        MultiDispatcher { leaked = this }.toList()
        // The collector kept after the block returned must throw IllegalStateException on any
        // further emit.
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }
        // Dividing by zero throws inside the block; toList must see that ArithmeticException, and
        // the collector must still end up released.
        assertThrows(ArithmeticException::class.java) { runBlocking { MultiDispatcher { leaked = this; emit(1 / 0) }.toList() } }
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }
    }

    @Test
    fun upstreamValuesPassThroughTheAdapter() = runBlocking<Unit> {
        assertEquals(listOf<Any?>("a", null), MultiDispatcher(flowOf("a", null), 13).toList())
    }

    @Test
    fun dataStoreCallsReachTheWrappedStore() = runBlocking<Unit> {
        val wrapped = object : DataStore<Any?> {
            override val data = MutableStateFlow<Any?>(1)

            // forward applies transform to the current value and stores the result, so 1 becomes
            // 2, and data then reads 2 as well.
            override suspend fun forward(transform: suspend (Any?) -> Any?) = transform(data.value).also { data.value = it }
        }
        val dispatcher = MultiDispatcher(wrapped, 0)
        assertEquals(2, dispatcher.forward { it as Int + 1 })
        assertEquals(2, dispatcher.data.first())
    }
}
