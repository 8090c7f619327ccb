package buffers

import android.content.Context
import android.net.Uri

import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object FileBuffers {
    // The file at uri mapped read-only; null when it cannot be opened.
    @JvmStatic
    fun map(context: Context, uri: Uri?): ByteBuffer? = try {
        // The mapping outlives the closed descriptor and channel; a null uri throws instead of
        // returning null.
        context.contentResolver.openFileDescriptor(uri!!, "r")?.use { descriptor ->
            FileInputStream(descriptor.fileDescriptor).channel.use { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
        }
    } catch (e: IOException) {
        null
    }
}
