/*
 * Robolectric tests for storage and scheduling jobs, run through TaskRunner and MultiDispatcher
 * over an in-memory SQLite store and a WorkQueue. They cover the BUILD_OVERLAYS migration, index
 * backfill, garbage collection, transactions, stream open, the online timeout, the crash wrapper
 * and the idle timeout. Each test seeds rows with SqlStore.execute, runs one job, then checks the
 * tables through rows and the log output through logs.
 */
package dispatch

import android.database.sqlite.SQLiteDatabase

import com.google.android.gms.tasks.Task

import gc.CollectionScheduler

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import local.Backfiller
import local.GcParams
import local.SqlStore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

import remote.OnlineTracker
import remote.RemoteClient
import remote.StreamBase
import remote.StreamState

import scheduling.TimerKind
import scheduling.WorkQueue

import shared.MultiState

import slots.SlotHolder

import streams.StreamCallbacks

import tasks.TaskFunction

import ui.MultiDispatcher

@RunWith(RobolectricTestRunner::class)
class StorageJobsTest {
    /**
     * create(null) opens an in-memory database, and JUnit builds a new instance for each test, so
     * no rows carry over between tests.
     */
    private val store = SqlStore(SQLiteDatabase.create(null))
    private val queue = WorkQueue()

    /**
     * Each row becomes its columns' strings, with nulls kept. A row is never null, so
     * generateSequence stops only when the cursor moves past the last row.
     */
    private fun rows(sql: String): List<List<String?>> = store.db.rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    /**
     * Messages Robolectric captured for a single log tag.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Without a BUILD_OVERLAYS row the run writes no overlays. With the row, each user's latest
     * batch wins per key: alice's 'a' gets 'a2' over 'a1', her NULL for 'b' is kept, and bob gets
     * 'c5'. The migration row is removed afterwards.
     */
    @Test
    fun buildOverlaysMigrationRebuildsEachUsersOverlaysOnlyWhenItsRowIsThere() {
        for (uid in listOf("alice", "bob")) store.execute("INSERT INTO mutation_queues VALUES (?)", uid)
        store.execute("INSERT INTO documents VALUES ('a', 'old'), ('b', 'old'), ('c', 'old')")
        store.execute("INSERT INTO mutations VALUES ('alice', 1, 'a', 'a1'), ('alice', 2, 'a', 'a2'), ('alice', 2, 'b', NULL)")
        store.execute("INSERT INTO mutations VALUES ('bob', 5, 'c', 'c5')")
        MultiDispatcher(store, 0).run()
        assertEquals(0, rows("SELECT * FROM document_overlays").size)

        store.execute("INSERT INTO data_migrations VALUES (?)", "BUILD_OVERLAYS")
        MultiDispatcher(store, 0).run()
        assertEquals(
            listOf(listOf("alice", "a", "a2"), listOf("alice", "b", null), listOf("bob", "c", "c5")),
            rows("SELECT uid, key, value FROM document_overlays ORDER BY uid, key"),
        )
        assertEquals(0, rows("SELECT * FROM data_migrations").size)
    }

    @Test
    fun backfillIndexesNewDocumentsLogsTheCountAndSchedulesTheNextPass() {
        store.execute("INSERT INTO documents VALUES ('a', '1'), ('b', '2'), ('c', '3')")
        // 'a' already has an index entry, so only 'b' and 'c' are written: 3 entries in all,
        // logged as a count of 2.
        store.execute("INSERT INTO index_entries VALUES ('', 'a')")
        // first receives the scheduled next pass, second is the queue and third is the backfiller.
        val slots = SlotHolder(null, queue, Backfiller(store))
        TaskRunner(slots, 7).run()
        assertEquals(3, rows("SELECT * FROM index_entries").size)
        assertEquals(listOf("Documents written: 2"), logs("IndexBackfiller"))
        assertTrue((slots.first as ScheduledFuture<*>).getDelay(TimeUnit.MILLISECONDS) > 0)
    }

    /**
     * GcParams(3) with three documents removes nothing. GcParams(1) removes 'b' and 'c', which no
     * target holds, and keeps targeted 'a'. It also marks the scheduler started and leaves a next
     * run pending.
     */
    @Test
    fun garbageCollectionRemovesUntargetedDocumentsOncePastTheLimit() {
        store.execute("INSERT INTO documents VALUES ('a', '1'), ('b', '2'), ('c', '3')")
        store.execute("INSERT INTO target_documents VALUES (1, 'a')")
        TaskRunner(CollectionScheduler(store.documentCache, GcParams(3), queue), 8).run()
        assertEquals(3, rows("SELECT * FROM documents").size)

        val scheduler = CollectionScheduler(store.documentCache, GcParams(1), queue)
        TaskRunner(scheduler, 8).run()
        assertEquals(listOf(listOf("a")), rows("SELECT key FROM documents"))
        assertTrue(scheduler.started)
        assertNotNull(scheduler.pendingRun)
    }

    /**
     * The executor runs the listener inline on whichever thread completes the task; the wait gives
     * up after five seconds and the assert then fails.
     */
    private fun <T> await(task: Task<T>): Task<T> {
        val done = CountDownLatch(1)
        task.addOnCompleteListener({ it.run() }) { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return task
    }

    /**
     * Kind 6 runs the function in a transaction. On success the result is 'done' and n goes from 1
     * to 2. On failure the same IOException comes back, and the write of 99 never reaches the
     * datastore.
     */
    @Test
    fun transactionCommitsOnSuccessAndWritesNothingOnFailure() {
        val client = RemoteClient()
        client.datastore["n"] = 1
        val add = TaskFunction { context ->
            context.set("n", context.get("n") as Int + 1)
            Task<Any?>().also { it.complete("done", null) }
        }
        val ok = MultiState(client, add, queue)
        TaskRunner(ok, 6).run()
        assertEquals("done", await(ok.result).result)
        assertEquals(2, client.datastore["n"])

        val error = IOException("offline")
        val failing = MultiState(client, TaskFunction { context ->
            context.set("n", 99)
            Task<Any?>().also { it.complete(null, error) }
        }, queue)
        TaskRunner(failing, 6).run()
        assertSame(error, await(failing.result).exception)
        assertEquals(2, client.datastore["n"])
    }

    /**
     * Kind 13 opens the stream, calls onOpen once and creates a health check. A second run keeps
     * that same health check object instead of scheduling another.
     */
    @Test
    fun streamOpenTellsTheObserverAndSchedulesOneHealthCheck() {
        val stream = StreamBase(queue)
        val callbacks = object : StreamCallbacks {
            var opens = 0
            override val stream = stream
            override fun onOpen() {
                opens++
            }
        }
        stream.observer = callbacks
        TaskRunner(callbacks, 13).run()
        val healthCheck = stream.healthCheck
        assertEquals(StreamState.Open, stream.state)
        assertEquals(1, callbacks.opens)
        TaskRunner(callbacks, 13).run()
        assertSame(healthCheck, stream.healthCheck)
    }

    /**
     * From state 1, kind 14 clears the timer, reports state 3 and logs a ten-second notice. From
     * state 2 it throws, with a message saying the timer should have been cancelled.
     */
    @Test
    fun onlineTimeoutGoesOfflineOnlyFromWaiting() {
        val states = ArrayList<Int>()
        val tracker = OnlineTracker { states.add(it) }
        tracker.current = 1
        tracker.timer = queue.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 10_000, Runnable {})
        TaskRunner(tracker, 14).run()
        assertEquals(null, tracker.timer)
        assertEquals(listOf(3), states)
        assertTrue(logs("OnlineStateTracker").single().contains("Backend didn't respond within 10 seconds"))

        tracker.current = 2
        val e = assertThrows(IllegalStateException::class.java) { TaskRunner(tracker, 14).run() }
        assertEquals("Timer should be canceled if we transitioned to a different state.", e.message)
    }

    /**
     * Kind 15 turns an OutOfMemoryError into a new one whose message mentions running out of
     * memory and whose cause is the original. Any other throwable comes out as a RuntimeException
     * caused by it.
     */
    @Test
    fun crashWrapperKeepsOutOfMemoryAndWrapsTheRest() {
        val oom = OutOfMemoryError()
        val thrown = assertThrows(OutOfMemoryError::class.java) { TaskRunner(oom, 15).run() }
        assertTrue(thrown.message!!.contains("ran out of memory"))
        assertSame(oom, thrown.cause)
        val io = IOException()
        assertSame(io, assertThrows(RuntimeException::class.java) { TaskRunner(io, 15).run() }.cause)
    }

    /**
     * With no callback in second, kind 16 does nothing. With one scheduled, it resets second to
     * null and then runs the idle task in first, which records that null.
     */
    @Test
    fun idleTimeoutRunsTheIdleTaskAfterResetOnlyOnTheQueueWithAPendingCallback() {
        val seen = ArrayList<Any?>()
        val slots = SlotHolder(null, null, queue)
        slots.first = Runnable { seen.add(slots.second) }
        // get waits until the job has finished on the queue's own thread.
        queue.executor.submit(TaskRunner(slots, 16)).get()
        assertEquals(0, seen.size)

        slots.second = queue.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, 10_000, Runnable {})
        queue.executor.submit(TaskRunner(slots, 16)).get()
        assertEquals(listOf(null), seen)
        // Same state as the first run, but off the queue's thread, and this time it throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { TaskRunner(slots, 16).run() }
    }
}
