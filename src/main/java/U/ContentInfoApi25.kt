/*
 * Wraps a platform InputContentInfo; a null uri or description throws during construction.
 */
package U

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class ContentInfoApi25(uri: Uri?, description: ClipDescription?, linkUri: Uri?) {
    @JvmField
    val info = InputContentInfo(uri!!, description!!, linkUri)
}
