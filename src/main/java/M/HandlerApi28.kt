/*
 * Builds a Handler on the given looper whose messages are posted as asynchronous.
 */
package M

import android.os.Handler
import android.os.Looper

object HandlerApi28 {
    @JvmStatic
    fun createAsync(looper: Looper): Handler = Handler.createAsync(looper)
}
