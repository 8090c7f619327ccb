/*
 * Bundles many unrelated callback interfaces into one class, where the integer kind fixed at
 * construction picks the role an instance plays and the untyped target field holds the object
 * calls are forwarded to. The constructors set up that pair: some store a given target, and others
 * build one, such as a main-looper handler, a content-info builder, a channel object or a flow
 * block. Most methods cast target to the type their role expects, so calling a method that does
 * not match how the instance was built fails with a ClassCastException. Roles include content-info
 * building, flow collection, Flutter method channels, cursor and system UI control, window inset
 * handling, layout measurement and overlay events.
 */
package ui

import A4.CallHandlerAdapter
import B.CompatHolder
import B2.AppRegistry
import B3.AuthAppConfig
import C4.RunnableTask
import E2.AuthUser
import G1.EventTask
import H.ResourceCompat
import J.InsetValues
import K3.CollectorAdapter
import M.HandlerApi28
import O2.SystemUiController
import O3.MessengerHost
import O3.OverlayEventHandler
import Q.ContentInfoBuilder
import Q.ContentInfoCompat
import Q.ContentInfoHelper
import Q.InsetsBuilderApi20
import Q.InsetsBuilderApi29
import Q.InsetsBuilderApi30
import Q.InsetsBuilderImpl
import Q.InsetsDispatch
import Q.InsetsImpl
import Q.InsetsListener
import Q.RootInsetsCompat
import Q.WindowInsetsCompat
import Q2.BackgroundTask
import Q2.TaskRunner
import Q3.EnabledStateListener
import Q3.TaskQueueOwner
import R3.UpstreamFlow
import U.ContentInfoApi25
import V1.ContentInfoApi31
import W2.CallReceiver
import a0.DataStore
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.Gravity
import android.view.MenuItem
import android.view.PointerIcon
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.fragment.app.M_2
import androidx.fragment.app.Q_2
import com.google.android.gms.internal.ads.zzbbp
import com.google.android.gms.internal.ads.zzbby
import com.google.android.gms.internal.ads.zzbza
import com.google.android.gms.internal.ads.zzfru
import com.google.android.gms.internal.ads.zzfrv
import com.google.firebase.auth.FirebaseAuth
import e1.SharedComponent
import h.ActivityResult
import h.ResultCallback
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.HashMap
import k.ActionBarDelegate
import k.ToolbarMenuHost
import kotlin.coroutines.coroutineContext
import n3.ConstantMap
import n3.HostView
import q.MenuCallback
import q.MenuModel
import r.RestorationStore
import r.StateCallback
import r.ViewUtilsCompat
import u2.ConsentSuccessListener
import v4.Flow
import v4.FlowCollector
import w1.AdsClientConfig
import w3.ChannelResult
import w3.CursorPlugin
import w4.SafeCollector
import x3.JsonCodec
import x3.MethodCall
import x3.MethodCallHandler
import x3.MethodChannel
import x3.MethodResult
import x3.StandardCodec
import z0.BoundsCallback
import z0.ItemLayoutParams
import z0.LayoutManager
import z3.CursorViewDelegate

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour
 * and [target] holds the object the calls are forwarded to.
 */
public open class MultiDispatcher : ConsentSuccessListener, ContentInfoBuilder, BackgroundTask,
    EnabledStateListener, Flow<Any?>, ResultCallback<Any?>,
    DataStore<Any?>, InsetsListener, MenuCallback, StateCallback,
    MethodCallHandler, zzfrv, BoundsCallback {
    /**
     * Picks the role and never changes after construction. The constructors, collect and
     * onMethodCall branch on it.
     */
    @JvmField
    public val kind: Int
    /**
     * Untyped delegate that each method casts to its own expected type, so it must match the role
     * chosen by kind. Casting a null target to a non-null type throws, so methods that read it
     * fail until it is set.
     */
    @JvmField
    public var target: Any? = null

    /**
     * Sets only the kind and leaves target null, so target must be assigned before any method that
     * casts it runs.
     */
    public constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    public constructor(kind: Int) {
        this.kind = kind
        // Kind 12 builds an asynchronous handler on the main looper. Every other kind gets an
        // empty HashMap as its target.
        when (kind) {
            12 -> {
                val mainLooper: Looper = Looper.getMainLooper()
                // From API 28 the platform factory creates the async handler directly. Older
                // versions look up the three-argument constructor by reflection and pass true as
                // its last argument.
                target = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerApi28.createAsync(mainLooper)
                } else try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(
                        mainLooper, null, true,
                    )
                } catch (e: IllegalAccessException) {
                    // Failures in access, instantiation or lookup fall back to a plain handler on
                    // the same looper, so target is still set; only the asynchronous behaviour is
                    // lost.
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        e,
                    );
                    Handler(mainLooper);
                } catch (e: InstantiationException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        e,
                    );
                    Handler(mainLooper);
                } catch (e: NoSuchMethodException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        e,
                    );
                    Handler(mainLooper);
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the constructor is rethrown as is when it is
                    // unchecked, and wrapped otherwise. It is never replaced by the fallback
                    // handler.
                    val cause: Throwable? = e.cause;
                    if (cause is RuntimeException) {
                        throw cause;
                    }
                    if (cause is Error) {
                        throw cause;
                    }
                    throw RuntimeException(cause);
                };
            }

            else-> {
                target = HashMap<Any?, Any?>();
            }

        }
    }

    /**
     * Stores the caller's delegate unchanged, which pairs any role with an object that already
     * exists.
     */
    public constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // ClipData content
    public constructor(clip: ClipData?, sources: Int) {
        kind = 7
        // Kind 7 keeps a builder made from the clip and its source. buildContent, setExtras,
        // setLinkUri and setIconType all cast target back to that builder.
        target = ContentInfoHelper.createBuilder(clip, sources);
    }
    public constructor(route: MessengerHost, kind: Int){
        this.kind = kind
        // Kind 26 keeps a system channel object as its target. Any other kind leaves target null
        // and registers an adapter wrapping this instance on the mouse-cursor channel, so incoming
        // cursor calls reach this object through that adapter.
        when (kind) {
            26->{
                target = SharedComponent(route, "flutter/system", JsonCodec.instance,
                    null, 21)
            }

            else->{
                val handler: CallHandlerAdapter = CallHandlerAdapter(this, 21);
                val channel: MethodChannel = MethodChannel(route, "flutter/mousecursor", StandardCodec.instance);
                channel.setMethodCallHandler(handler)
            }
        }
    }
    public constructor(uri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        kind = 11
        // Kind 11 stores the uri, description and link together, using the API 25 type when the
        // platform has it and the compat holder otherwise.
        target = if (Build.VERSION.SDK_INT >= 25) {
            ContentInfoApi25(uri, description, linkUri);
        } else {
            CompatHolder(uri, description, linkUri);
        }
    }
    public constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        // Kind 22 keeps the suspend block that collect runs once for each collector.
        kind = 22
        target = block;
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kind 13 forwards to an upstream flow through an adapter. Every other kind treats target
        // as the stored block, so a non-22 instance reaching that branch fails the cast.
        when (kind){
            13->{
                val timeoutFlow: UpstreamFlow = target as UpstreamFlow;
                timeoutFlow.collect(CollectorAdapter(collector, 1));
            }
            else->{
                // The block runs against a collector bound to the caller's coroutine context.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the block throws or is cancelled, so the intercepted
                    // continuation of the collector is released on every exit.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
    /**
     * Page, menu-selection and scroll callbacks do nothing. Menu selection reports that the item
     * was not handled.
     */
    override fun onPageChanged(position: Int) {
    }
    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem): Boolean {
        return false;
    }
    override fun onScrollStateChanged(newState: Int) {

    }
    override fun buildContent(): ContentInfoCompat {
        // Builds the platform content info from the builder in target and wraps it in the compat
        // type. This requires the kind 7 role.
        return ContentInfoCompat(ContentInfoApi31(
            (target as ContentInfo.Builder).build(),
        ))
    }
    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }
    override suspend fun forward(transform: suspend (Any?) -> Any?): Any? {
        // Hands the transform to the data store in target and returns its result. The same store
        // backs the data property below.
        @Suppress("UNCHECKED_CAST")
        return (target as DataStore<Any?>).forward(transform);
    }
    override fun onIntentSenderResult(result: Any?) {
        // Pairs the result with the first entry polled from the manager's E deque. That entry's a
        // field is the key for the fragment lookup. Its b field, the result code and the data are
        // passed to the fragment's q method.
        val activityResult: ActivityResult? = result as ActivityResult?;
        val fragmentManager = target as Q_2;
        val pendingFragmentActivity: M_2? =
            fragmentManager.E.pollFirst() as M_2?;
        // An empty deque means no launch is waiting for a result, so the result is dropped with
        // only a warning.
        if (pendingFragmentActivity == null) {
            Log.w(
                "FragmentManager",
                "No IntentSenders were started for $this",
            )
        } else {
            val targetWho =
                pendingFragmentActivity.a;
            val fragment = fragmentManager.c
                .findFragment(targetWho)
            // When no fragment matches the key, the result is also dropped with a warning. The
            // polled entry stays removed either way.
            if (fragment == null) {
                Log.w(
                    "FragmentManager",
                    "Intent Sender result delivered for unknown Fragment $targetWho",
                )
            } else {
                // A null result that gets this far throws here, because of the non-null assertion.
                val resultCode: Int = activityResult!!.resultCode;
                fragment.q(
                    pendingFragmentActivity.b,
                    resultCode,
                    activityResult.data,
                );
            }
        }
    }

    override val data: Flow<Any?>
        get() {
            // Exposes the data flow of the store in target without wrapping it.
            @Suppress("UNCHECKED_CAST")
            return (target as DataStore<Any?>).data;
        }

    override fun getScrollRange(): Int {
        val layoutManager: LayoutManager = target as LayoutManager;
        // Layout height minus bottom padding. For example, a height of 800 with a padding of 16
        // gives 784.
        return layoutManager.height - layoutManager.getPaddingBottom()
    }
    override fun onMenuOpened(menu: MenuModel){
       // When the toolbar overflow is showing, the panel is reported closed. Otherwise the window
       // callback is asked to prepare the panel and is told it opened only when that returns true.
       val menuWrapper = target as ToolbarMenuHost;
       val overflowShowing: Boolean = menuWrapper.toolbarWrapper.toolbar.isOverflowMenuShowing();
       val rootCallback = menuWrapper.windowCallback;
        if (overflowShowing) {
            rootCallback.onPanelClosed(108, menu);
        } else if (rootCallback.onPreparePanel(
                0, null,
                menu,
            )) {
            rootCallback.onMenuOpened(108, menu);
        }
    };
    override fun setLinkUri(linkUri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, linkUri)
    };
    override fun setIconType(iconType: Int) {
        ContentInfoHelper.setIconType(target as ContentInfo.Builder, iconType)
    }
    public fun setCursorByName(value: String) {
        // Maps a cursor name to a system pointer icon type and applies it to the view held by the
        // plugin's delegate.
        val channel = target as CursorPlugin;
        val viewCursorResolver: CursorViewDelegate = channel.cursorDelegate as CursorViewDelegate;
        // The cursor kind table is built once and shared.
        val channelCursorKindMap =
            CursorPlugin.systemCursorKinds ?: run {
                // Several names share one value. For example, allScroll and move both give 1013,
                // resizeColumn, resizeLeft, resizeLeftRight and resizeRight all give 1014, and
                // none gives 0.
                val cursorKinds = ConstantMap(0);
                cursorKinds["alias"] = 1010;
                cursorKinds["allScroll"] = 1013;
                cursorKinds["basic"] = 1000;
                cursorKinds["cell"] = 1006;
                cursorKinds["click"] = 1002;
                cursorKinds["contextMenu"] = 1001;
                cursorKinds["copy"] = 1011;
                cursorKinds["forbidden"] = 1012;
                cursorKinds["grab"] = 1020;
                cursorKinds["grabbing"] = 1021;
                cursorKinds["help"] = 1003;
                cursorKinds["move"] = 1013;
                cursorKinds["none"] = 0;
                cursorKinds["noDrop"] = 1012;
                cursorKinds["precise"] = 1007;
                cursorKinds["text"] = 1008;
                cursorKinds["resizeColumn"] = 1014;
                cursorKinds["resizeDown"] = 1015;
                cursorKinds["resizeDownLeft"] = 1016;
                cursorKinds["resizeDownRight"] = 1017;
                cursorKinds["resizeLeft"] = 1014;
                cursorKinds["resizeLeftRight"] = 1014;
                cursorKinds["resizeRight"] = 1014;
                cursorKinds["resizeRow"] = 1015;
                cursorKinds["resizeUp"] = 1015;
                cursorKinds["resizeUpDown"] = 1015;
                cursorKinds["resizeUpLeft"] = 1017;
                cursorKinds["resizeUpRight"] = 1016;
                cursorKinds["resizeUpLeftDownRight"] = 1017;
                cursorKinds["resizeUpRightDownLeft"] = 1016;
                cursorKinds["verticalText"] = 1009;
                cursorKinds["wait"] = 1004;
                cursorKinds["zoomIn"] = 1018;
                cursorKinds["zoomOut"] = 1019;
                // Saved in the shared field so that later calls skip the rebuild and read the same
                // table.
                CursorPlugin.systemCursorKinds = cursorKinds;
                cursorKinds;
            }
            ;
        // A name missing from the table gives null, which makes this cast throw.
        val iconId: Int =
            channelCursorKindMap.get(
                value,
            ) as Int;
        // The icon is resolved with the context of the host view, so the delegate must be both a
        // cursor delegate and a host view.
        viewCursorResolver.setPointerIcon(
            PointerIcon.getSystemIcon(
                (channel.cursorDelegate as HostView)
                    .getContext(), iconId,
            ),
        )
    };

    public fun hideSystemUi() {
        // Locks the holder so that readiness setup and the hide request run as one step against
        // other code that locks it. showSystemUi does the same with false.
        val delegate = target as CompatHolder;
        synchronized(delegate) {
            delegate.ensureReady();
            (delegate.uiController as SystemUiController).setSystemUiHidden(true)
        }
    };
    override fun getDecoratedTop(child: View): Int {
        // Top edge minus decoration inset and top margin. For example, a top of 100, an inset of 8
        // and a margin of 4 give 88.
        val layoutParams = child.layoutParams as ItemLayoutParams;
        return child.top - layoutParams.decorInsets.top - layoutParams.topMargin;
    }


    /**
     * Queues a task that wraps this instance on the task runner in target, under the name shown.
     */
    override fun run() {
        (target as TaskRunner).runNamed(
            "build overlays", RunnableTask(
                this, 9,
            ),
        )
    }
    override fun zza(lmdOverlayClientEventParcel: zzfru) {
        // A non-empty session id from the event is stored only while the ads flag reads false. The
        // event code then picks which callback name is posted on the executor.
        val overlayManager: OverlayEventHandler = target as OverlayEventHandler;
        if (!TextUtils.isEmpty(lmdOverlayClientEventParcel.zzb())) {
            val overlayFlag: zzbbp = zzbby.zzlx;
            val overlayEnabled: Boolean =
                (AdsClientConfig.instance.flags.zzb(overlayFlag))
                    as Boolean;
            if (!overlayEnabled) {
                overlayManager.sessionId = lmdOverlayClientEventParcel
                    .zzb();
            }
        }
        // Codes not listed here fall through and have no effect beyond the session id step above.
        when (lmdOverlayClientEventParcel.zza()) {
            8152->{
                zzbza.zzf.execute(
                    EventTask(
                        overlayManager,
                        "onLMDOverlayOpened", hashMapOf(),
                        20,
                    ),
                );
            }
            8153->{
                zzbza.zzf.execute(
                    EventTask(
                        overlayManager,
                        "onLMDOverlayClicked", hashMapOf(),
                        20,
                    ),
                );
            }
            8155->{
                zzbza.zzf.execute(
                    EventTask(
                        overlayManager,
                        "onLMDOverlayClose", hashMapOf(),
                        20,
                    ),
                );
            }
            8157->{
                // This code clears the session id, the session data and the active flag instead of
                // posting a callback.
                overlayManager.sessionId = null;
                overlayManager.sessionData = null;
                overlayManager.active=false;
            }
            // The three failure codes share one callback and pass the code as a string under the
            // error key. For example, 8161 gives "8161".
            8160,8161,8162->{
                zzbza.zzf.execute(
                    EventTask(
                        overlayManager,
                        "onLMDOverlayFailedToOpen",
                        hashMapOf("error" to lmdOverlayClientEventParcel.zza().toString()), 20,
                    ),
                )
            }
        }
    }

    /**
     * Answers the pending channel result with a null success once consent info has updated.
     */
    override fun onConsentInfoUpdateSuccess() {
        (target as ChannelResult).success(null);
    }
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (kind) {
            23->{
                // Only the receiver is checked; the call itself is not answered.
                target as CallReceiver;
            }
            else -> {
                // Restoration channel. get either answers with the stored bytes now or, while data
                // is still awaited, keeps the result for later. put replaces the stored bytes, and
                // any other method is answered as not implemented.
                val method: String = call.method;
                val preferenceStore: RestorationStore = target as RestorationStore;
                if (method == ("get")) {
                    // Records that data was asked for, whether the answer comes now or later.
                    preferenceStore.dataRequested = true;
                    if (!preferenceStore.dataProvided && preferenceStore.waitForData) {
                        // Held until data is provided. Only one pending result is kept, so a
                        // second get made while waiting replaces the first.
                        preferenceStore.pendingResult = result as ChannelResult;
                    } else {
                        val data =
                            RestorationStore.packData(preferenceStore.data as ByteArray?)
                        (result as ChannelResult).success(data);
                    }
                } else if (method == ("put")) {
                    // Null arguments store null, and a later get packs whatever was stored.
                    preferenceStore.data = call.arguments as ByteArray?;

                    (result as ChannelResult).success(null)
                } else {

                    (result as ChannelResult).notImplemented();
                }
            }
        }
    }
    public fun setEnabledState(value: Boolean) {
        // Passes the flag to the controller together with this queue's handle.
        val taskQueue = target as TaskQueueOwner;
        taskQueue.controller.setEnabled(
            taskQueue.handle,
            value,
        )
    };

    override fun getChildCount(): Int {
       return (target as LayoutManager).getPaddingTop()
    };

    override fun getChildAt(pos: Int): View? {

        val layoutManager: LayoutManager = (target  as LayoutManager);
        // Returns the child at that index from the layout manager in target.
        return layoutManager.getChildAt(pos)
    };


    override fun getDecoratedBottom(child: View): Int {
        // Bottom edge plus decoration inset and bottom margin. For example, a bottom of 200, an
        // inset of 8 and a margin of 4 give 212.
        val layoutParams = child.layoutParams as ItemLayoutParams;
        return child.bottom + layoutParams.decorInsets.bottom + layoutParams.bottomMargin;
    }
    public fun showSystemUi() {
       val delegate = target as CompatHolder;
        synchronized(delegate) {
            delegate.ensureReady();
            (delegate.uiController as SystemUiController).setSystemUiHidden(false)
        }
    };

    /**
     * Fits the action mode view margins and a status guard view to the system window insets. It
     * may then rebuild the insets with a changed top before the view applies them, and returns
     * what remains.
     */
    public fun applyWindowInsets(v: View, originalInsets: WindowInsetsCompat): WindowInsetsCompat {
        var insets: WindowInsetsCompat = originalInsets
        val insetsImpl: InsetsImpl = originalInsets.impl
        // Kept so that a later comparison can tell whether top changed and new insets must be
        // built.
        val originalTop: Int = insetsImpl.getSystemWindowInsets().top;
        val delegate: ActionBarDelegate = target as ActionBarDelegate;
        var top: Int = insetsImpl.getSystemWindowInsets().top;
        var backgroundShown = false
        // Margin work runs only when an action mode view with margin params exists. Otherwise only
        // the guard visibility and dispatch steps below apply.
        if (delegate.actionModeView != null && delegate.actionModeView.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val mlp =
                delegate.actionModeView.getLayoutParams() as ViewGroup.MarginLayoutParams;
            var marginsChanged = false
            if (delegate.actionModeView.isShown()) {
                // Both rects are created on first use and reused on later passes to avoid
                // allocations.
                if (delegate.tempRect1 == null) {
                    delegate.tempRect1 = Rect();
                    delegate.tempRect2 = Rect();
                }
                val baseContentRect: Rect = delegate.tempRect1;
                val contentInsets: Rect = delegate.tempRect2;
                baseContentRect.set(
                    insetsImpl.getSystemWindowInsets().left,
                    insetsImpl.getSystemWindowInsets().top,
                    insetsImpl.getSystemWindowInsets().right,
                    insetsImpl.getSystemWindowInsets().bottom,
                );
                // Hidden platform method, looked up by reflection and may be missing.
                val computeFitSystemWindows: Method? = ViewUtilsCompat.computeFitSystemWindowsMethod;
                if (computeFitSystemWindows != null) {
                    try {
                        // When the call works, it adjusts the first rect in place. When it fails,
                        // the rect keeps the raw inset values.
                        computeFitSystemWindows.invoke(
                            delegate.subDecor, baseContentRect,
                            contentInsets,
                        );
                    } catch (e: Exception) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    };
                }
                val newTopMargin: Int = baseContentRect.top;
                val newLeftMargin: Int = baseContentRect.left;
                val newRightMargin: Int = baseContentRect.right;
                // The start and end insets come from the root insets of the sub decor, or 0 when
                // none are available.
                val compat: WindowInsetsCompat? = RootInsetsCompat.getRootWindowInsets(
                    delegate.subDecor,
                );
                val newStartInset: Int =
                    if (compat == null) 0 else compat.impl.getSystemWindowInsets().left
                val newEndInset: Int =
                    if (compat == null) 0 else compat.impl.getSystemWindowInsets().right
                // Params are marked dirty only on a real change, so setLayoutParams is not called
                // when nothing moved.
                if (mlp.topMargin != newTopMargin || mlp.leftMargin != newLeftMargin || mlp.rightMargin != newRightMargin) {
                    marginsChanged = true
                    mlp.topMargin = newTopMargin
                    mlp.leftMargin = newLeftMargin
                    mlp.rightMargin = newRightMargin
                }
                val context: Context = delegate.context;
                // The guard is created the first time a positive top margin appears. It starts
                // hidden, is as tall as the top margin, takes its side margins from the root
                // insets, and its visibility is settled below.
                if (newTopMargin > 0 && delegate.statusGuard == null) {
                    delegate.statusGuard = View(context);
                    delegate.statusGuard.setVisibility(View.GONE);
                    val lp =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            mlp.topMargin, Gravity.TOP or Gravity.LEFT,
                        );
                    lp.leftMargin = newStartInset
                    lp.rightMargin = newEndInset
                    delegate.subDecor.addView(
                        delegate.statusGuard, -1,
                        lp,
                    );
                } else {
                    // An existing guard is resized only when its height or side margins differ
                    // from the new values.
                    if (delegate.statusGuard != null) {
                        val lp: ViewGroup.MarginLayoutParams = delegate
                            .statusGuard.getLayoutParams() as ViewGroup.MarginLayoutParams;
                        if (lp.height != mlp.topMargin
                            || lp.leftMargin != newStartInset || lp.rightMargin != newEndInset
                        ) {
                            lp.height = mlp.topMargin
                            lp.leftMargin = newStartInset
                            lp.rightMargin = newEndInset
                            delegate.statusGuard.setLayoutParams(lp);
                        }
                    }
                }
                backgroundShown = delegate.statusGuard != null;
                // The colour is chosen only when the guard is about to change from not visible to
                // visible, so repeated passes keep the colour already set.
                if (backgroundShown && delegate.statusGuard.getVisibility() != View.VISIBLE) {
                    // The guard is about to be shown, so pick its colour for the status bar style.
                    val backgroundColorResId: Int
                    if (((delegate.statusGuard.getWindowSystemUiVisibility()
                                and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)
                    ) {
                        backgroundColorResId = 2131034118
                    } else {
                        backgroundColorResId = 2131034117
                    }
                    delegate.statusGuard.setBackgroundColor(
                        ResourceCompat.getColor(
                            context,
                            backgroundColorResId,
                        ),
                    );
                }
                // With a guard present and no overlay mode, the top inset is consumed. For
                // example, a top of 63 becomes 0.
                if (!delegate.overlayActionMode && backgroundShown) {
                    top = 0;
                }
            } else {
                // When the action mode view is hidden, its top margin is reset to 0 and the guard
                // is hidden below.
                if (mlp.topMargin != 0) {
                    mlp.topMargin = 0
                    marginsChanged = true
                }
            }
            if (marginsChanged) {
                delegate.actionModeView.setLayoutParams(mlp);
            }
        }
        if (delegate.statusGuard != null) {
            // The guard is visible only when it exists and the action mode view was shown on this
            // pass.
            delegate.statusGuard.setVisibility(if (backgroundShown) View.VISIBLE else View.GONE);
        }
        // Rebuilds the insets with the new top and the original left, right and bottom, using the
        // builder for the running API level.
        if (top != originalTop) {
            val left: Int = insetsImpl.getSystemWindowInsets().left
            val right: Int = insetsImpl.getSystemWindowInsets().right
            val bottom: Int = insetsImpl.getSystemWindowInsets().bottom
            val builder: InsetsBuilderImpl =
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    InsetsBuilderApi30(originalInsets)
                } else if (android.os.Build.VERSION.SDK_INT >= 29) {
                    InsetsBuilderApi29(originalInsets)
                } else {
                    InsetsBuilderApi20(originalInsets)
                };
            builder.setSystemWindowInsets(InsetValues.of(
                left, top, right,
                bottom,
            ));
            insets =
                builder.build();
        }
        // Passes the insets to the view's own handling. If the view returns different insets, they
        // replace the result, so the caller sees what the view consumed.
        val unconsumed: WindowInsets? = insets.toWindowInsets();
        if (unconsumed != null) {
            val result: WindowInsets = InsetsDispatch.onApplyWindowInsets(
                v,
                unconsumed,
            );
            if (result != unconsumed) {
                insets =
                    WindowInsetsCompat.toWindowInsetsCompat(
                        result,
                        v,
                    );
            }
        }
        return insets
    }

    public companion object {
        /**
         * Static slot marked volatile, so a write from one thread is visible to readers on others.
         */
        @JvmField
        @Volatile
        public var sharedInstance: MultiDispatcher? = null

        /**
         * Gets the auth instance of the named app, applies the tenant only when one is set, and
         * returns the signed-in user, or null when no one is signed in.
         */
        @JvmStatic
        public fun getFirebaseUser(config: AuthAppConfig): AuthUser? {
            val auth: FirebaseAuth = FirebaseAuth.getInstance(
                AppRegistry.getApp(config.appName)
            );
            config.tenantId?.let {
                auth.setTenantId(it)
            };
            return auth.currentUser;
        }
    }
}
