/*
 * A runnable walkthrough that prints what each job leaves behind rather than asserting it.
 */
package example

import android.database.sqlite.SQLiteDatabase

import dispatch.TaskRunner

import local.SqlStore

import O3.MessengerHost

import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.RobolectricTestRunner

import r.RestorationStore

import ui.MultiDispatcher

import x3.StandardCodec

/**
 * Runs three jobs as a caller would: the BUILD_OVERLAYS migration, a restoration put and get over the
 * messenger, and the crash wrapper. Run it with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val store = SqlStore(SQLiteDatabase.create(null))
        // Without this migration row the run builds no overlays.
        store.execute("INSERT INTO data_migrations VALUES (?)", "BUILD_OVERLAYS")
        store.execute("INSERT INTO mutation_queues VALUES (?)", "alice")
        store.execute("INSERT INTO mutations VALUES (?, ?, ?, ?)", "alice", 1, "greeting", "hello")
        // Prints one line: alice's overlay for greeting is hello.
        MultiDispatcher(store, 0).run()
        store.db.rawQuery("SELECT uid, key, value FROM document_overlays", null).use {
            while (it.moveToNext()) println("overlay of ${it.getString(0)}: ${it.getString(1)} = ${it.getString(2)}")
        }

        val messenger = MessengerHost()
        // With false the data is there at once, so the get below is answered right away instead of
        // waiting for provideData.
        RestorationStore(messenger, false)
        val codec = StandardCodec.instance
        messenger.send("flutter/restoration", codec.encode(listOf("put", "saved state".toByteArray())), null)
        // The answer is a one-element list that holds a map with enabled and data.
        messenger.send("flutter/restoration", codec.encode(listOf("get", null))) { answer ->
            val packed = (codec.decode(answer as ByteArray?) as List<*>)[0] as Map<*, *>
            println("restoration get: enabled = ${packed["enabled"]}, data = ${String(packed["data"] as ByteArray)}")
        }

        try {
            // Kind 15 wraps anything but OutOfMemoryError in a RuntimeException, which is caught
            // here and printed with its cause.
            TaskRunner(IllegalStateException("boom"), 15).run()
        } catch (e: RuntimeException) {
            println("crash wrapper: ${e.message} caused by ${e.cause}")
        }
    }
}
