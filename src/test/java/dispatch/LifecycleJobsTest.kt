/*
 * Robolectric tests for TaskRunner kinds used around activities and the process lifecycle, and for
 * a few helpers: JobMonitor, StateManager's pending-update dispatch, MultiDispatcher's target per
 * kind, and the random source. The main looper does not run on its own here, so the tests idle it
 * themselves before checking what posted work did.
 */
package dispatch

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.activity.n_2
import androidx.activity.p_2
import androidx.fragment.app.z_2
import androidx.lifecycle.ProcessLifecycleOwner
import entries.EntryTag
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import random.ThreadLocalRandomSource
import ui.MultiDispatcher
import updates.PendingUpdate
import updates.StateManager

@RunWith(RobolectricTestRunner::class)
class LifecycleJobsTest {
    class MenuActivity : Activity() {
        var asked = 0
        override fun invalidateOptionsMenu() { asked++ }
    }

    /**
     * Alternates short joins with idling the main looper until the worker ends, then idles once
     * more so its last posted work runs. After that the monitor must have cleared worker.
     */
    private fun awaitWorker(m: JobMonitor): JobMonitor {
        val t = m.worker!!
        while (t.isAlive) { shadowOf(Looper.getMainLooper()).idle(); t.join(20) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(m.worker)
        return m
    }

    /**
     * A monitor keeps its worker alive while the future is pending. The worker ends with no error
     * once the future completes, and records an InterruptedException when it is interrupted.
     */
    @Test
    fun jobMonitorPollsUntilDoneAndReportsInterrupt() {
        val job = CompletableFuture<Unit>()
        val m = JobMonitor(job).apply { start() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(m.worker!!.isAlive)
        job.complete(Unit)
        assertNull(awaitWorker(m).error)
        val stuck = JobMonitor(CompletableFuture<Unit>()).apply { start() }
        stuck.worker!!.interrupt()
        assertTrue(awaitWorker(stuck).error is InterruptedException)
    }

    /**
     * Kind 2 recreates a live activity, so the controller then holds a new instance and the old
     * one is destroyed. A finishing activity is left as it is.
     */
    @Test
    fun recreateOnlyWhenNotFinishing() {
        val c = Robolectric.buildActivity(Activity::class.java).setup()
        val a = c.get()
        TaskRunner(a, 2).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(a, c.get())
        assertTrue(a.isDestroyed)
        val f = Robolectric.buildActivity(Activity::class.java).setup()
        val fa = f.get().apply { finish() }
        TaskRunner(fa, 2).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(fa, f.get())
    }

    /**
     * The runner fails on the entry's key: a String key with an EntryTag gives ClassCastException,
     * and a null key with no tag gives NullPointerException.
     */
    @Test
    fun entryRunnerThrowsOnItsKey() {
        assertThrows(ClassCastException::class.java) { TaskRunner(SimpleEntry("k", 1), EntryTag()).run() }
        assertThrows(NullPointerException::class.java) { TaskRunner(SimpleEntry(null, 1), null).run() }
    }

    /**
     * Kind 10 clears pending and dispatches. A second post while queued adds no job, so jobs stays
     * at 1. Running that job performs the update (runs 1) and clears queued. While inFlight is
     * true a post adds no job either. Kind 11 on the manager runs the update (runs 2), and a
     * PendingUpdate with no manager only clears pending.
     */
    @Test
    fun pendingUpdateDispatchesOnlyWhenIdle() {
        val jobs = ArrayList<Runnable>()
        var runs = 0
        val m = StateManager(Executor { jobs.add(it) }, Runnable { runs++ })
        val p = PendingUpdate(m)
        // Each post sets a fresh pending runnable and expects kind 10 to have cleared it.
        val post = { p.pending = Runnable {}; TaskRunner(p, 10).run(); assertNull(p.pending) }
        post()
        post()
        assertEquals(1, jobs.size)
        jobs[0].run()
        assertEquals(1, runs)
        assertFalse(m.state.queued)
        m.state.inFlight = true
        post()
        assertEquals(1, jobs.size)
        TaskRunner(m, 11).run()
        assertEquals(2, runs)
        PendingUpdate(null).apply { pending = Runnable {}; TaskRunner(this, 10).run(); assertNull(pending) }
    }

    /**
     * Kind 17 invalidates the options menu once. Kind 18 runs b once and then nulls it, so the
     * second run does nothing. After kind 19 the list is empty.
     */
    @Test
    fun menuRunOnceAndUnregister() {
        val a = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        TaskRunner(z_2(a), 17).run()
        assertEquals(1, a.asked)
        var runs = 0
        val once = n_2().apply { b = Runnable { runs++ } }
        repeat(2) { TaskRunner(once, 18).run() }
        assertEquals(1, runs)
        assertNull(once.b)
        val regs = mutableListOf<p_2>()
        TaskRunner(p_2(regs), 19).run()
        assertTrue(regs.isEmpty())
    }

    /**
     * Kind 20 with one activity started moves the registry to state 2 and sends only pause. With
     * none started it reaches 1 and sends stop. While an activity is resumed, it sends neither and
     * the state stays at 0.
     */
    @Test
    fun processLifecyclePausesThenStops() {
        val o = ProcessLifecycleOwner().apply { startedCount = 1; pauseSent = false; stopSent = false }
        TaskRunner(o, 20).run()
        assertEquals(2, o.registry.state)
        assertTrue(o.pauseSent && !o.stopSent)
        o.startedCount = 0
        TaskRunner(o, 20).run()
        assertEquals(1, o.registry.state)
        assertTrue(o.stopSent)
        val busy = ProcessLifecycleOwner().apply { resumedCount = 1; pauseSent = false; stopSent = false }
        TaskRunner(busy, 20).run()
        assertEquals(0, busy.registry.state)
        assertFalse(busy.pauseSent || busy.stopSent)
    }

    /**
     * Kind 12 targets a main-looper Handler whose messages are asynchronous; kind 5 targets an
     * empty HashMap.
     */
    @Test
    fun dispatcherTargetByKind() {
        val h = MultiDispatcher(12).target as Handler
        assertSame(Looper.getMainLooper(), h.looper)
        assertTrue(Message.obtain().also { h.sendMessage(it) }.isAsynchronous)
        assertEquals(HashMap<Any?, Any?>(), MultiDispatcher(5).target)
    }

    /**
     * The source returns the calling thread's own ThreadLocalRandom; the test checks this on its
     * own thread and on a new one.
     */
    @Test
    fun randomSourceIsTheCallingThreadsGenerator() {
        val src: m4.RandomSource = ThreadLocalRandomSource()
        assertSame(ThreadLocalRandom.current(), src.getRandom())
        var other = false
        // join makes the thread's write to other visible before the assert reads it.
        thread { other = src.getRandom() === ThreadLocalRandom.current() }.join()
        assertTrue(other)
    }
}
