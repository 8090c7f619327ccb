/*
 * Runs one of many small jobs chosen by an integer kind: run() casts the untyped target to the
 * type that kind expects and then does that job. Several kinds reschedule themselves by putting a
 * new TaskRunner with the same target and kind on a WorkQueue, which gives periodic work such as
 * index backfilling, garbage collection and reference cleanup. Activity recreation goes through
 * the private reflectRecreate helper, which returns false on any failure so that the caller falls
 * back to plain recreate(). Whoever creates a runner must pair each kind with the right target
 * type, or the cast throws ClassCastException; any kind not matched takes the final engine branch.
 */
package dispatch

import android.app.Activity
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace

import androidx.activity.n_2
import androidx.fragment.app.z_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

import auth.UserKey

import buffers.FileBuffers

import callbacks.PostedAction
import callbacks.ResultCallback

import com.google.android.gms.tasks.Task

import common.Composite

import control.BoundRunnable

import emoji.FontLoader

import embedding.EngineState

import entries.EntryTag

import gc.CollectionScheduler

import helpers.Support

import io.flutter.embedding.engine.FlutterJNI

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture

import lists.Lists

import local.Backfiller
import local.DocumentStore
import local.FlagSetter
import local.GcParams
import local.SqlStore

import logging.LogUtil

import messaging.Codec
import messaging.Reply

import migration.MigrationTask

import mutation.BatchRecord

import posting.PairRunnable

import recreate.ActivityRecreator
import recreate.RecreateCallbacks

import remote.ChannelEntry
import remote.OnlineTracker
import remote.RemoteClient
import remote.StreamBase
import remote.StreamState
import remote.StreamTask

import scheduling.TimerKind
import scheduling.WorkQueue

import shared.MultiState

import slots.SlotHolder

import state.DispatchFlags
import state.EngineRef

import streams.StreamCallbacks

import tasks.BoundTask
import tasks.TaskFunction

import txn.TransactionContext

import typefaces.TypefaceBuilder

import updates.PendingUpdate
import updates.StateManager
import updates.StateOwner
import updates.UpdateTask

import webview.InstanceManagerApi
import webview.InstanceTracker
import webview.RemovalCallback

/**
 * Only run() reads target; kind selects the branch, from 0 to 22, and every other value takes the
 * final branch.
 */
class TaskRunner(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * Builds a kind-3 runner whose target is the given entry.
     */
    constructor(entry: Map.Entry<*, *>?, tag: EntryTag?) : this(entry, 3)

    // Relaunches the activity through reflection; false means the caller should recreate it directly.
    private fun reflectRecreate(activity: Activity, sdk: Int, relaunchMethod: Method?): Boolean {
        // Any Throwable from the field reads, the posts or the invoke ends in false, which tells
        // the caller to use Activity.recreate() instead.
        try {
            val token = ActivityRecreator.tokenField.get(activity)
            // A null token or main-thread object means the reflective path cannot be taken, so
            // false is returned before anything is registered.
            if (token == null) {
                return false
            }
            val activityThread = ActivityRecreator.mainThreadField.get(activity)
            if (activityThread == null) {
                return false
            }
            val application = activity.application
            val callbacks = RecreateCallbacks(activity)
            // The callbacks are registered on the application before the relaunch and are also
            // handed, with the token, to the first posted PairRunnable.
            application.registerActivityLifecycleCallbacks(callbacks)
            val mainThreadHandler = ActivityRecreator.mainHandler
            try {
                // Posted to the main-thread handler rather than run inline, so it runs after the
                // current main-thread message.
                mainThreadHandler.post(PairRunnable(callbacks, token, 3, false))
                // On API 26 and 27 the relaunch goes through relaunchMethod with nine arguments;
                // relaunchMethod!! relies on the caller never reaching this path with a null
                // method on those levels.
                val needsReflectiveRelaunch = sdk == 26 || sdk == 27
                try {
                    if (needsReflectiveRelaunch) {
                        val args = arrayOf<Any?>(token, null, null, 0, false, null, null, false, false)
                        relaunchMethod!!.invoke(activityThread, *args)
                    } else {
                        activity.recreate()
                    }
                    return true
                } finally {
                    // Posted in finally, so the application and callbacks are queued in a kind-4
                    // PairRunnable whether the relaunch returns or throws; a throw still ends in
                    // false through the outer catch.
                    mainThreadHandler.post(PairRunnable(application, callbacks, 4, false))
                }
            } catch (e: Throwable) {
                return false
            }
        } catch (e: Throwable) {
            return false
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val work = target as JobMonitor
                try {
                    // The loop ends only when boolArray[0] turns false, and this branch never
                    // writes it, so the posted PostedAction is the only code holding the array
                    // that can end the loop. timeOut counts rounds: 3000 rounds with a 200 ms
                    // sleep give about 600 seconds before the timeout exception.
                    val boolArray = booleanArrayOf(true)
                    var timeOut = 3000
                    // Polls the job on the main thread every 200 ms until it reports completion
                    while (boolArray[0]) {
                        Handler(Looper.getMainLooper()).post(PostedAction(2, work, boolArray))
                        if (--timeOut <= 0) {
                            throw Exception("Timeout waiting for the job to finish")
                        }
                        if (boolArray[0]) {
                            Thread.sleep(200L)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including the timeout, goes to the main thread as a kind-3
                    // PostedAction carrying the exception.
                    Handler(Looper.getMainLooper()).post(PostedAction(3, work, e))
                }
                // worker is cleared on both the finished and the failed path.
                work.worker = null
            }
            1 -> {
                val reply = target as Reply
                reply.reply(null)
            }
            2 -> {
                val activity = target as Activity
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        val needsReflectiveRecreate = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreator.relaunchMethod
                        // On 26 or 27 with no relaunch method, reflectRecreate cannot be used
                        // because it dereferences the method, so recreate() is called directly.
                        // Example: sdk 27 with a null method recreates here; sdk 25 skips this
                        // check whatever the method is.
                        val recreateDirectly = needsReflectiveRecreate && relaunchMethod == null
                        if (recreateDirectly) {
                            activity.recreate()
                            return
                        }
                        // Reflection is tried only when at least one stop method was found;
                        // otherwise, and when reflectRecreate returns false, recreate() is used.
                        val stopMethodFound = ActivityRecreator.stopMethodCompat != null || ActivityRecreator.stopMethod != null
                        if (stopMethodFound) {
                            val reflectRecreated = reflectRecreate(activity, sdk, relaunchMethod)
                            if (!reflectRecreated) {
                                activity.recreate()
                            }
                        } else {
                            activity.recreate()
                        }
                    }
                }
            }
            3 -> {
                val entry = target as Map.Entry<*, *>
                entry.key!!
                throw ClassCastException()
            }
            4 -> {
                val subchannel = target as ChannelEntry
            }
            5 -> {
                val reference = target as InstanceTracker
                // A stopped tracker does no work and is not rescheduled, so stopping ends the
                // cleanup cycle.
                if (!reference.stopped) {
                    // Drops every collected instance and tells the other side to release it
                    while (true) {
                        val released = reference.referenceQueue.poll() as WeakReference<*>? ?: break
                        // A collected reference with no recorded id is skipped, and no message is
                        // sent for it.
                        val identifierValue = reference.referenceIds.remove(released) as Long?
                        if (identifierValue != null) {
                            reference.strongInstances.remove(identifierValue)
                            reference.weakInstances.remove(identifierValue)
                            val identifier: Long = identifierValue
                            val holder = reference.listener
                            val removal = RemovalCallback(identifier)
                            val api = holder.value as InstanceManagerApi
                            val codec = InstanceManagerApi.codec.get() as Codec
                            val channel = Composite(api.messenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", codec, null, 21)
                            // Sends the id as a one-item list; the kind-5 BoundTask wrapping the
                            // RemovalCallback receives the reply.
                            channel.send(Lists.listOf(identifierValue), BoundTask(removal, 5))
                        }
                    }
                    // Reschedules the cleanup after cleanupInterval, so the queue is drained
                    // periodically while the tracker is running.
                    reference.handler.postDelayed(reference.cleanupTask, reference.cleanupInterval)
                }
            }
            6 -> {
                val runner = target as MultiState
                val client = runner.store as RemoteClient
                // A new TransactionContext over the client's datastore goes to the function. The
                // completion of the resulting Task is handled on the queue's executor by a kind-6
                // ResultCallback, which gets the same runner and transaction.
                val transaction = TransactionContext(client.datastore)
                val task = (runner.function as TaskFunction).apply(transaction) as Task<Any?>
                task.addOnCompleteListener((runner.queue as WorkQueue).executor, ResultCallback(6, runner, transaction))
            }
            7 -> {
                val slots = target as SlotHolder
                val backfiller = slots.third as Backfiller
                val transaction = BoundTask(backfiller, 13)
                // runTransaction returns the number of documents written, which is cast to Int and
                // logged.
                val written = backfiller.persistence.runTransaction("Backfill Indexes", transaction)
                val docsWritten = written as Int
                val messageArgs = arrayOf<Any?>(docsWritten)
                LogUtil.log(1, "IndexBackfiller", "Documents written: %s", *messageArgs)
                val delay = Backfiller.delay
                // The new future is stored in slots.first, so each run schedules the next one
                // after Backfiller.delay.
                slots.first = (slots.second as WorkQueue).schedule(TimerKind.INDEX_BACKFILL, delay, TaskRunner(slots, 7))
            }
            8 -> {
                val collectGarbage = target as CollectionScheduler
                val localStore = collectGarbage.store as DocumentStore
                val config = collectGarbage.params as GcParams
                val garbageCollector = ResultCallback(9, localStore, config)
                localStore.persistence.runTransaction("Collect garbage", garbageCollector)
                // started is set only after the collection transaction returns; pendingRun holds
                // the future of the next run, scheduled after GcParams.regularDelay.
                collectGarbage.started = true
                val delay2 = GcParams.regularDelay
                collectGarbage.pendingRun = (collectGarbage.queue as WorkQueue).schedule(TimerKind.GARBAGE_COLLECTION, delay2, TaskRunner(collectGarbage, 8))
            }
            9 -> {
                val hasMutations = arrayOf<Boolean>(false)
                val migrator = target as MigrationTask
                val sqliteDatabase = migrator.store as SqlStore
                val sql = "SELECT migration_name FROM data_migrations"
                val flagSetter = FlagSetter(hasMutations, 1)
                // FlagSetter writes into hasMutations[0] while the data_migrations rows are read,
                // and overlays are rebuilt only if it ends up true.
                sqliteDatabase.query(sql).forEachRow(flagSetter)
                if (hasMutations[0]) {
                    val touchedUserNames2 = HashSet<String>()
                    val selectUserNames = "SELECT DISTINCT uid FROM mutation_queues"
                    val userNames: Cursor = sqliteDatabase.query(selectUserNames).openCursor()
                    try {
                        while (userNames.moveToNext()) {
                            val userName = userNames.getString(0)
                            touchedUserNames2.add(userName)
                        }
                    } catch (promiseError: Throwable) {
                        // On failure the cursor is still closed, and a close error is attached as
                        // suppressed so that the original error is the one thrown; on success the
                        // cursor is closed after the loop.
                        try {
                            userNames.close()
                        } catch (closeError: Throwable) {
                            promiseError.addSuppressed(closeError)
                        }
                        throw promiseError
                    }
                    userNames.close()
                    for (uid in touchedUserNames2) {
                        val user = UserKey(uid)
                        val missingMutations = sqliteDatabase.mutationQueue(user, sqliteDatabase.indexManager(user))
                        // Collects every key touched by any batch in this user's mutation queue,
                        // then recalculates the overlays for those documents from their current
                        // cached versions.
                        val touchedKeys = HashSet<Any?>()
                        for (batch in (missingMutations as MultiState).batches() as ArrayList<BatchRecord>) {
                            touchedKeys.addAll(batch.keys())
                        }
                        val remoteDocuments = sqliteDatabase.overlayCache(user)
                        val users = sqliteDatabase.indexManager(user)
                        val documentCache = sqliteDatabase.documentCache
                        Composite(documentCache, missingMutations, remoteDocuments, users, 8).recalculate(documentCache.getAll(touchedKeys))
                    }
                    // The BUILD_OVERLAYS row is deleted only after every user is processed; an
                    // exception earlier leaves the row in place.
                    sqliteDatabase.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
                }
            }
            10 -> {
                val pendingUpdate = target as PendingUpdate
                val dispatcher = pendingUpdate.dispatcher
                if (dispatcher != null) {
                    val flags = dispatcher.state as DispatchFlags
                    val inFlight = flags.inFlight
                    val queued = flags.queued
                    // dispatch() is called only when neither inFlight nor queued is set, while
                    // pending is cleared in every case, even with no dispatcher.
                    val hasPendingUpdate = inFlight || queued
                    if (!hasPendingUpdate) {
                        dispatcher.dispatch()
                    }
                }
                pendingUpdate.pending = null
            }
            11 -> {
                val update = target as UpdateTask
                update.perform()
            }
            12 -> {
                val stateManager: StateManager = (target as StateOwner).manager
                // Hands the work to the manager's executor instead of running it on this thread.
                stateManager.executor.execute(BoundRunnable(stateManager, 12))
            }
            13 -> {
                val listener = (target as StreamCallbacks).stream as StreamBase
                val className = listener.javaClass.simpleName
                val identityHashCode = System.identityHashCode(listener)
                val logArgs = arrayOf<Any?>(identityHashCode)
                // Logs with the stream's class name and its identity hash in hex, and marks the
                // stream Open before notifying the observer.
                LogUtil.log(1, className, "(%x) Stream is open", *logArgs)
                listener.state = StreamState.Open
                listener.observer.onOpen()
                // A health-check timeout is scheduled only once; a stream that already has one
                // keeps it.
                val alreadyInitialized = listener.healthCheck != null
                if (!alreadyInitialized) {
                    val healthCheck = StreamTask(listener, 1)
                    val timeout = StreamBase.healthCheckDelay
                    listener.healthCheck = listener.queue.schedule(TimerKind.HEALTH_CHECK_TIMEOUT, timeout, healthCheck)
                }
            }
            14 -> {
                val bvService = target as OnlineTracker
                // timer is cleared first. Support.check gets the message and whether current is
                // still 1, and then the tracker logs the timeout and moves to state 3.
                bvService.timer = null
                val requiredState = 1
                val expectedState = bvService.current == requiredState
                Support.check("Timer should be canceled if we transitioned to a different state.", expectedState)
                val message2 = "Backend didn't respond within 10 seconds\n"
                bvService.logMessage(message2)
                val nextState = 3
                bvService.transitionTo(nextState)
            }
            15 -> {
                val error = target as Throwable
                // This branch never returns normally. An out-of-memory error is rethrown as a new
                // OutOfMemoryError with an explanatory message and the original as its cause; any
                // other Throwable is wrapped in a RuntimeException.
                if (error is OutOfMemoryError) {
                    val sdkVersion = "25.1.3"
                    val message3 = "Firestore (" + sdkVersion + ") ran out of memory. Check your queries to make sure they are not loading an excessive amount of data."
                    val outOfMemory = OutOfMemoryError(message3)
                    outOfMemory.initCause(error)
                    throw outOfMemory
                }
                val sdkVersion2 = "25.1.3"
                val message4 = "Internal error in Cloud Firestore (" + sdkVersion2 + ")."
                val runtimeException = RuntimeException(message4, error)
                throw runtimeException
            }
            16 -> {
                val queue = target as SlotHolder
                (queue.third as WorkQueue).verifyThread()
                val callback = queue.second as ScheduledFuture<*>?
                if (callback != null) {
                    queue.reset()
                    val idleTimeoutTask = queue.first as Runnable
                    idleTimeoutTask.run()
                }
            }
            17 -> {
                val findFragment = target as z_2
                findFragment.invalidateMenu()
            }
            18 -> {
                val holder = target as n_2
                val runnable: Runnable? = holder.b
                if (runnable != null) {
                    runnable.run()
                    holder.b = null
                }
            }
            19 -> {
                val unregisterable = target as androidx.activity.p_2
                androidx.activity.p_2.a(unregisterable)
            }
            20 -> {
                val owner = target as ProcessLifecycleOwner
                val registry: LifecycleRegistry = owner.registry
                // Example: resumedCount 0 and startedCount 0 sends ON_PAUSE and then ON_STOP;
                // resumedCount 0 and startedCount 1 sends only ON_PAUSE.
                val noneResumed = owner.resumedCount == 0
                // With no activity resumed, pauseSent is set and ON_PAUSE sent.
                if (noneResumed) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP is sent only when no activity is started either and the pause step has
                // already set pauseSent; stopSent records that it was sent.
                val finishStop = owner.startedCount == 0 && owner.pauseSent
                if (finishStop) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            21 -> {
                val emojiConfigStarter = target as FontLoader
                val mInitLock = emojiConfigStarter.lock
                synchronized(mInitLock) {
                    // The load is skipped when no callback is set, checked under the lock.
                    if (emojiConfigStarter.callback == null) {
                        return
                    }
                }
                try {
                    val result = emojiConfigStarter.fetchFonts()
                    val fontRequestResultCode = result.status
                    val needsRetry = fontRequestResultCode == 2
                    if (needsRetry) {
                        synchronized(emojiConfigStarter.lock) {}
                    }
                    // Any status other than 0 throws a RuntimeException, which the catch below
                    // reports through onFailed.
                    val failed = fontRequestResultCode != 0
                    if (failed) {
                        val message = "fetchFonts result is not OK. (" + fontRequestResultCode + ")"
                        throw RuntimeException(message)
                    }
                    val repository = try {
                        // Two nested trace sections, each closed in its own finally, so
                        // beginSection and endSection stay paired even when building throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fontSource = emojiConfigStarter.fontSource
                        val context = emojiConfigStarter.context
                        fontSource!!
                        val fontResults = arrayOf(result)
                        val typeface = TypefaceBuilder.instance.build(context, fontResults, 0)
                        val buffer = FileBuffers.map(context, result.uri)
                        // A null buffer or typeface aborts the load with an exception, which goes
                        // to onFailed.
                        val unreadable = buffer == null || typeface == null
                        if (unreadable) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val metadata = Support.readMetadata(buffer)
                            Composite(typeface, metadata)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(emojiConfigStarter.lock) {
                        // The callback is read again under the lock and called only if it is still
                        // set; cleanUp runs after both success and failure.
                        val loadCallback = emojiConfigStarter.callback
                        if (loadCallback != null) {
                            loadCallback.onLoaded(repository)
                        }
                    }
                    emojiConfigStarter.cleanUp()
                } catch (loadError: Throwable) {
                    synchronized(emojiConfigStarter.lock) {
                        val failureCallback = emojiConfigStarter.callback
                        if (failureCallback != null) {
                            failureCallback.onFailed(loadError)
                        }
                    }
                    emojiConfigStarter.cleanUp()
                }
            }
            22 -> {
                val textureWrapper = target as io.flutter.plugin.platform.q_2
                textureWrapper.e(false)
            }
            else -> {
                val engineRef = target as EngineRef
                // Prefetches the default font manager through the engine's FlutterJNI.
                val jni = (engineRef.parts as EngineState).jni as FlutterJNI
                jni.prefetchDefaultFontManager()
            }
        }
    }
}
