/*
 * Holds an activity's result code and the optional Intent it returned.
 */
package h

import android.content.Intent

class ActivityResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)
