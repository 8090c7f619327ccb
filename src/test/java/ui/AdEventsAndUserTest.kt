/*
 * Tests MultiDispatcher kind 0 over an OverlayEventHandler. They check which event codes send a
 * call on the handler's channel and how the session fields change. The last test covers how
 * getFirebaseUser picks the signed-in user of a named app.
 */
package ui

import B2.AppRegistry

import B3.AuthAppConfig

import com.google.android.gms.internal.ads.zzbby
import com.google.android.gms.internal.ads.zzfru
import com.google.firebase.auth.FirebaseAuth

import E2.AuthUser

import O3.MessengerHost
import O3.OverlayEventHandler

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import w1.AdsClientConfig

import x3.MethodChannel
import x3.StandardCodec

@RunWith(RobolectricTestRunner::class)
class AdEventsAndUserTest {
    private val messenger = MessengerHost()
    private val received = ArrayList<Any?>()
    private val handler = OverlayEventHandler(MethodChannel(messenger, "overlay", StandardCodec.instance))
    private val dispatcher = MultiDispatcher(handler, 0)

    init {
        // Keeps each decoded call that the handler sends on the overlay channel.
        messenger.setHandler("overlay") { message, _ -> received.add(StandardCodec.instance.decode(message)) }
    }

    @Test
    fun overlayEventsGoOutOnTheHandlersChannel() {
        // 8152, 8153, 8155 and 8161 send one call each, in that order, with 8161 passing its code
        // as the error. 8154 sends nothing, and the empty ids do not replace 8152's "s1".
        for (code in listOf(8152, 8153, 8155, 8161, 8154)) dispatcher.zza(zzfru(code, if (code == 8152) "s1" else ""))
        val none = emptyMap<String, String>()
        assertEquals(
            listOf(
                listOf("onLMDOverlayOpened", none),
                listOf("onLMDOverlayClicked", none),
                listOf("onLMDOverlayClose", none),
                listOf("onLMDOverlayFailedToOpen", mapOf("error" to "8161")),
            ),
            received,
        )
        assertEquals("s1", handler.sessionId)

        handler.sessionData = "data"
        handler.active = true
        // 8157 clears sessionId, sessionData and active without sending any call.
        dispatcher.zza(zzfru(8157, null))
        assertNull(handler.sessionId)
        assertNull(handler.sessionData)
        assertFalse(handler.active)
        assertEquals(4, received.size)
    }

    /**
     * With zzlx on, the session id of code 1 is not stored. The finally block turns the flag back
     * off, since AdsClientConfig.instance is shared by every test.
     */
    @Test
    fun sessionIdIsKeptOnlyWhileTheOverlayFlagIsOff() {
        AdsClientConfig.instance.flags.set(zzbby.zzlx, true)
        try {
            dispatcher.zza(zzfru(1, "s2"))
            assertNull(handler.sessionId)
        } finally {
            AdsClientConfig.instance.flags.set(zzbby.zzlx, false)
        }
    }

    /**
     * Before sign-in the user is null. getFirebaseUser puts the config's tenant on the named app's
     * auth and then returns its current user. An unregistered app name throws
     * IllegalStateException.
     */
    @Test
    fun signedInUserComesFromTheNamedAppsInstanceAfterItsTenant() {
        val auth = FirebaseAuth.getInstance(AppRegistry.register("second"))
        assertNull(MultiDispatcher.getFirebaseUser(AuthAppConfig("second", null)))
        assertNull(auth.tenantId)

        val user = AuthUser("u1")
        auth.currentUser = user
        assertSame(user, MultiDispatcher.getFirebaseUser(AuthAppConfig("second", "tenant-1")))
        assertEquals("tenant-1", auth.tenantId)
        assertThrows(IllegalStateException::class.java) { MultiDispatcher.getFirebaseUser(AuthAppConfig("missing", null)) }
    }
}
