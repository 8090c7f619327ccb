package logging

import android.util.Log

object LogUtil {
    // Level 1 is debug, 2 info, 3 warning.
    @JvmStatic
    fun log(level: Int, tag: String, format: String, vararg args: Any?) {
        // Log.VERBOSE is 2, so level 1 maps to DEBUG, which is 3.
        Log.println(Log.VERBOSE + level, tag, String.format(format, *args))
    }
}
