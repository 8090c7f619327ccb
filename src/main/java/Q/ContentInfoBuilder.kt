/*
 * Builder contract: set extras, link uri and icon type, then build content.
 */
package Q

import android.net.Uri
import android.os.Bundle

interface ContentInfoBuilder {
    fun buildContent(): ContentInfoCompat

    fun setExtras(extras: Bundle?)

    fun setLinkUri(linkUri: Uri?)

    fun setIconType(iconType: Int)
}
