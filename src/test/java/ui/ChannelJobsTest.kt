package ui

import O3.MessengerHost
import Q3.TaskQueueOwner
import W2.CallReceiver
import android.os.Looper
import android.os.SystemClock
import android.view.PointerIcon
import common.Composite
import dispatch.TaskRunner
import embedding.EngineState
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.q_2
import java.lang.ref.WeakReference
import java.time.Duration
import messaging.Reply
import n3.HostView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import r.RestorationStore
import state.EngineRef
import w3.CursorPlugin
import webview.InstanceManagerApi
import webview.InstanceTracker
import x3.*

@RunWith(RobolectricTestRunner::class)
class ChannelJobsTest {
    private val host = MessengerHost()
    private val got = ArrayList<Any?>()
    private val sc = StandardCodec.instance

    // Sends msg through a kind-21 Composite with StandardCodec and adds each decoded answer to
    // `to`. The asserts right after each send expect the answer to be there already.
    private fun send(name: String, msg: Any?, to: MutableList<Any?> = got) =
        Composite(host, name, sc, null, 21).send(msg) { to.add(it) }

    // A success answer is the list [value]; here that value is a map.
    private fun map(answer: Any?) = (answer as List<*>)[0] as Map<*, *>

    // systemCursorKinds is reset, so the first call builds the table and later calls reuse it.
    // click gives icon type 1002, resizeDownLeft 1016 and grab 1020. An unknown kind answers with
    // an error and the icon stays at grab's.
    @Test
    fun cursorChannelSetsSystemIcons() {
        val ctx = RuntimeEnvironment.getApplication()
        val view = HostView(ctx)
        // The plugin's init makes itself the dispatcher's target.
        CursorPlugin(MultiDispatcher(host, 0), view)
        CursorPlugin.systemCursorKinds = null
        val cursor = { k: String -> send("flutter/mousecursor", listOf("activateSystemCursor", mapOf("kind" to k))) }
        cursor("click")
        assertEquals(PointerIcon.getSystemIcon(ctx, 1002), view.pointerIcon)
        val table = CursorPlugin.systemCursorKinds
        cursor("resizeDownLeft")
        assertEquals(PointerIcon.getSystemIcon(ctx, 1016), view.pointerIcon)
        cursor("grab")
        cursor("nope")
        assertSame(table, CursorPlugin.systemCursorKinds)
        assertEquals(PointerIcon.getSystemIcon(ctx, 1020), view.pointerIcon)
        // Each success answers [true]; the unknown kind's error code is the string "error".
        assertEquals(listOf(true, true, true, "error"), got.map { (it as List<*>)[0] })
    }

    // put answers [null], get answers enabled with the stored bytes, and clear gets a null answer.
    // With the waiting store, gets are held until provideData, and then only the latest one is
    // answered.
    @Test
    fun restorationChannelPutsAndGets() {
        RestorationStore(host, false)
        val data = byteArrayOf(1, 2)
        val ch = "flutter/restoration"
        for (m in listOf("put", "get", "clear")) send(ch, listOf(m, data))
        assertEquals(listOf(null), got[0])
        assertEquals(true, map(got[1])["enabled"])
        assertArrayEquals(data, map(got[1])["data"] as ByteArray)
        assertNull(got[2])
        got.clear()
        val store = RestorationStore(host, true)
        val early = ArrayList<Any?>()
        send(ch, listOf("get", null), early)
        send(ch, listOf("get", null))
        assertTrue(store.dataRequested && got.isEmpty())
        store.provideData(data)
        assertTrue(early.isEmpty())
        assertArrayEquals(data, map(got.single())["data"] as ByteArray)
        // A kind-23 handler over an empty CallReceiver leaves the get on channel c unanswered, so
        // got still holds one answer.
        MethodChannel(host, "c", sc).setMethodCallHandler(MultiDispatcher(object : CallReceiver {}, 23))
        send("c", listOf("get", null))
        assertEquals(1, got.size)
    }

    // Kind 26 targets a Composite that encodes maps as JSON text. The echo handler stores that
    // text, and the reply decodes to a JSONObject that prints the same text.
    @Test
    fun systemChannelSendsMapsAsJson() {
        host.setHandler("flutter/system") { m, r -> got.add(String(m!!)); r.reply(m) }
        (MultiDispatcher(host, 26).target as Composite).send(mapOf("type" to "memoryPressure")) { got.add(it.toString()) }
        assertEquals(List(2) { "{\"type\":\"memoryPressure\"}" }, got)
    }

    @Test
    fun webViewCleanupReleasesCollected() {
        host.setHandler("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference") { m, r ->
            got.add(sc.decode(m)); r.reply(sc.encode(listOf("e", "gone", null)))
        }
        val t = InstanceTracker(InstanceManagerApi(host))
        val id = t.add(Any())
        // enqueue puts the weak reference on the tracker's queue, so the next cleanup treats its
        // instance as collected.
        t.weakInstances[id]!!.enqueue()
        // This reference was never added to the tracker, so it leads to no removal call.
        WeakReference(Any(), t.referenceQueue).enqueue()
        val looper = shadowOf(Looper.getMainLooper())
        // Advancing the main looper by the 3000 ms interval runs the first cleanup.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(listOf(id)), got)
        assertTrue(t.strongInstances.isEmpty() && t.weakInstances.isEmpty() && t.referenceIds.isEmpty())
        // The three-element error reply is logged by RemovalCallback under the tracker's tag.
        assertEquals("Failed to remove strong reference $id: [e, gone, null]", ShadowLog.getLogsForTag("InstanceTracker").single().msg)
        // The cleanup has posted itself again, due 3000 ms from now.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 3000), looper.nextScheduledTaskTime)
        val id2 = t.add(Any())
        t.weakInstances[id2]!!.enqueue()
        // After stop, a direct run sends no removal, keeps id2 and posts nothing new.
        t.stop()
        t.cleanupTask.run()
        assertEquals(1, got.size)
        assertEquals(setOf(id2), t.strongInstances.keys)
        assertFalse(t.handler.hasCallbacks(t.cleanupTask))
    }

    // onConsentInfoUpdateSuccess through kind 0 answers success with null, so the reply is [null].
    @Test
    fun consentSuccessAnswersNull() {
        MethodChannel(host, "consent", sc).setMethodCallHandler(object : MethodCallHandler {
            override fun onMethodCall(call: MethodCall, result: MethodResult) = MultiDispatcher(result, 0).onConsentInfoUpdateSuccess()
        })
        send("consent", listOf("update", null))
        assertEquals(listOf(listOf(null)), got)
    }

    // The host records a separate enabled flag under each owner's name.
    @Test
    fun enabledStatePerHandle() {
        MultiDispatcher(TaskQueueOwner(host, "a"), 0).setEnabledState(true)
        MultiDispatcher(TaskQueueOwner(host, "b"), 0).setEnabledState(false)
        assertEquals(mapOf("a" to true, "b" to false), host.enabledStates)
    }

    // Kind 1 answers the Reply with null, kind 22 adds false to the q_2's values, and kind 23
    // makes the engine's FlutterJNI call prefetchDefaultFontManager.
    @Test
    fun runnersHandOnToReplyAndEngine() {
        val tex = q_2(); val jni = FlutterJNI()
        TaskRunner(Reply { got.add(it) }, 1).run()
        TaskRunner(tex, 22).run()
        TaskRunner(EngineRef(EngineState(jni)), 23).run()
        assertEquals(listOf(false), tex.values)
        assertEquals(listOf("prefetchDefaultFontManager"), jni.calls)
        assertEquals(listOf(null), got)
    }
}
