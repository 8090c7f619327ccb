/*
 * Holds one platform ContentInfo, exposed through the info field.
 */
package V1

import android.view.ContentInfo

class ContentInfoApi31(@JvmField val info: ContentInfo)
