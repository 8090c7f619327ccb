/*
 * Static helpers that create a platform ContentInfo.Builder from a clip and source, then set its
 * extras, link uri and flags.
 */
package Q

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentInfoHelper {
    /**
     * A null clip throws at the !!, before any builder exists.
     */
    @JvmStatic
    fun createBuilder(clip: ClipData?, source: Int) = ContentInfo.Builder(clip!!, source)

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder, linkUri: Uri?) {
        builder.setLinkUri(linkUri)
    }

    // The icon type is kept as the content's flags.
    @JvmStatic
    fun setIconType(builder: ContentInfo.Builder, iconType: Int) {
        builder.setFlags(iconType)
    }
}
