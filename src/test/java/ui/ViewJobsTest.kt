/*
 * Runs MultiDispatcher under Robolectric against a real Activity as an adapter over several UI
 * helpers: window insets through an action bar delegate, content info builders, intent sender
 * results from a fragment manager, child bounds in a ViewGroup, a toolbar menu host, system UI
 * visibility and emoji font loading. Each test builds the helper, passes it to a MultiDispatcher
 * constructor, and checks the values that reach the views, logs or callbacks.
 */
package ui

import android.app.Activity
import android.content.*
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.*
import android.view.View.*
import android.widget.*
import androidx.fragment.app.*
import B.CompatHolder
import common.Composite
import dispatch.TaskRunner
import emoji.FontLoader
import h.ActivityResult
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import k.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import q.MenuModel
import Q.WindowInsetsCompat
import U.ContentInfoApi25
import z0.ItemLayoutParams

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    private val act = Robolectric.setupActivity(Activity::class.java)

    @Test
    fun statusGuardFollowsActionMode() {
        val sub = FrameLayout(act); val mode = View(act); val v = View(act)
        sub.addView(mode)
        act.setContentView(sub)
        sub.makeOptionalFitsSystemWindows()
        act.window.setDecorFitsSystemWindows(false)
        val bar = ActionBarDelegate().apply { actionModeView = mode; subDecor = sub; context = act }
        // Each call builds a fresh MultiDispatcher and returns the top inset left over after the
        // delegate has applied it.
        fun pass(top: Int) = MultiDispatcher(bar, 0).applyWindowInsets(v, WindowInsetsCompat(WindowInsets.Builder()
            .setSystemWindowInsets(Insets.of(0, top, 0, 0)).build())).impl.getSystemWindowInsets().top
        fun state() = bar.statusGuard.run { listOf(parent, layoutParams.height, visibility, (background as ColorDrawable).color, (mode.layoutParams as ViewGroup.MarginLayoutParams).topMargin) }
        // All 63 is consumed: the guard is sized to 63, and the action mode view is pushed down by
        // a 63 top margin.
        assertEquals(0, pass(63))
        assertEquals(listOf(sub, 63, VISIBLE, Color.BLACK, 63), state())
        pass(40)
        // With the action mode view gone, the 40 comes back unconsumed, the guard is hidden and
        // the margin resets to 0.
        mode.visibility = GONE
        assertEquals(40, pass(40))
        assertEquals(listOf(sub, 40, GONE, Color.BLACK, 0), state())
        // The light status bar flag takes effect only after the looper runs.
        act.window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        shadowOf(act.mainLooper).idle()
        mode.visibility = VISIBLE
        bar.overlayActionMode = true
        v.fitsSystemWindows = true
        pass(63)
        // With that flag, overlay mode and v fitting system windows, the guard takes a colour
        // other than black and v also gets 63 as its top padding.
        assertEquals(listOf(sub, 63, VISIBLE, 0x80ffffff.toInt(), 63, 63), state() + v.paddingTop)
    }

    @Test
    fun contentInfoFromClipOrUri() {
        val clip = ClipData.newPlainText("l", "t"); val link = Uri.parse("https://a.b"); val extras = Bundle()
        val md = MultiDispatcher(clip, ContentInfo.SOURCE_APP)
        // The value passed to setIconType lands in flags: FLAG_CONVERT_TO_PLAIN_TEXT is 1.
        md.setExtras(extras); md.setLinkUri(link); md.setIconType(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        val c = md.buildContent().compat.info
        assertEquals(listOf(clip, ContentInfo.SOURCE_APP, 1, link, extras), listOf(c.clip, c.source, c.flags, c.linkUri, c.extras))
        val uri = Uri.parse("content://m/1"); val desc = ClipDescription("i", arrayOf("image/png"))
        val i = (MultiDispatcher(uri, desc, link).target as ContentInfoApi25).info
        assertEquals(listOf(uri, desc, link), listOf(i.contentUri, i.description, i.linkUri))
        // A content URI is taken, but a file URI throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MultiDispatcher(Uri.parse("file:///x"), desc, link) }
    }

    @Test
    fun intentSenderResultToOldestLaunch() {
        val fm = Q_2(); val f = Q_2.Fragment(); val data = Intent()
        fm.c.byWho["f"] = f
        fm.E.addAll(listOf(M_2("f", 7), M_2("gone", 8)))
        val md = MultiDispatcher(fm, 0)
        // Each result takes the oldest launch record. The first reaches fragment f with request 7,
        // the second finds no fragment for "gone" and logs, and the third finds the queue empty
        // and logs.
        repeat(3) { md.onIntentSenderResult(ActivityResult(-1, data)) }
        assertEquals(listOf(listOf(7, -1, data)), f.results)
        assertEquals(listOf("Intent Sender result delivered for unknown Fragment gone", "No IntentSenders were started for $md"),
            ShadowLog.getLogsForTag("FragmentManager").map { it.msg })
    }

    @Test
    fun boundsOfALaidOutChild() {
        val p = object : ViewGroup(act) { override fun onLayout(c: Boolean, l: Int, t: Int, r: Int, b: Int) = getChildAt(0).layout(0, 100, r, 300) }
        val child = View(act)
        p.addView(child, ItemLayoutParams(-1, 200).apply { setMargins(0, 4, 0, 4); decorInsets.set(0, 8, 0, 8) })
        p.setPadding(0, 12, 0, 16)
        p.layout(0, 0, 480, 800)
        val md = MultiDispatcher(p, 0)
        // 784 is the height 800 minus the bottom padding 16, and 12 is the top padding. The
        // decorated edges widen the child's 100 to 300 span by an 8 decor inset plus a 4 margin on
        // each side: 100-12=88 and 300+12=312.
        assertEquals(listOf(784, 12, child, 88, 312), listOf(md.getScrollRange(), md.getChildCount(), md.getChildAt(0), md.getDecoratedTop(child), md.getDecoratedBottom(child)))
    }

    @Test
    fun toolbarMenuPanel108() {
        val calls = ArrayList<String>(); var accept = false
        // The proxy records each Window.Callback method with its first argument and answers every
        // call with accept.
        val cb = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, a -> calls.add("${m.name} ${a[0]}"); accept } as Window.Callback
        val bar = Toolbar(act).apply { act.setContentView(this); menu.add("more") }
        val md = MultiDispatcher(ToolbarMenuHost(bar, cb), 0); val menu = MenuModel(act)
        md.onMenuOpened(menu)
        accept = true
        md.onMenuOpened(menu)
        bar.showOverflowMenu()
        shadowOf(act.mainLooper).idle()
        md.onMenuOpened(menu)
        // Panel 0 is prepared twice across the three calls, once refused and once accepted; the
        // overflow panel 108 is then opened and closed.
        assertEquals(listOf("onPreparePanel 0", "onPreparePanel 0", "onMenuOpened 108", "onPanelClosed 108"), calls)
        // This host reports no menu item selection as handled.
        assertFalse(md.onMenuItemSelected(menu, menu.add("x")))
    }

    @Test
    fun systemUiHiddenThenShown() {
        val holder = CompatHolder(act.window); val md = MultiDispatcher(holder, 0); val decor = act.window.decorView
        md.hideSystemUi()
        val ui = holder.uiController; val hidden = decor.systemUiVisibility
        md.showSystemUi()
        assertSame(ui, holder.uiController)
        // Hiding sets fullscreen, hidden navigation and sticky immersive together, and showing
        // clears all flags to 0 while reusing the same controller.
        assertEquals(listOf(SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY, 0), listOf(hidden, decor.systemUiVisibility))
    }

    @Test
    fun emojiFontLoadsOrFails() {
        val font = File(act.cacheDir, "e.ttf")
        // A 28-byte OpenType header: version 0x10000, one table, and at byte 12 a cmap record with
        // checksum 0, offset 28 and length 0.
        font.writeBytes(ByteBuffer.allocate(28).putInt(0x10000).putShort(1).position(12).put("cmap".toByteArray()).putInt(0).putInt(28).array())
        val got = ArrayList<Any?>()
        val cb = object : FontLoader.LoadCallback {
            override fun onLoaded(repository: Composite) { got.add(repository) }
            override fun onFailed(error: Throwable?) { got.add(error!!.message) }
        }
        // Nothing is logged for -1, so the fetch lambda must not run when no callback is set.
        for (s in listOf(0, 3, -1)) FontLoader(act) { got.add(s); FontLoader.FontResult(s, Uri.fromFile(font)) }.run {
            if (s >= 0) callback = cb
            TaskRunner(this, 21).run()
            // The callback is cleared after every run, whether loading succeeded or failed.
            assertNull(callback)
        }
        val c = got[1] as Composite
        // Status 0 yields a Composite holding a Typeface and the table offsets by tag, and status
        // 3 reaches onFailed with the status in its message.
        assertEquals(listOf(0, c, 3, "fetchFonts result is not OK. (3)", mapOf("cmap" to 28), true), got + c.second + (c.first is Typeface))
    }
}
