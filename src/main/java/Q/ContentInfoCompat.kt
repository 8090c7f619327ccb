/*
 * Wraps one ContentInfoApi31, which in turn holds a platform ContentInfo.
 */
package Q

import V1.ContentInfoApi31

class ContentInfoCompat(@JvmField val compat: ContentInfoApi31)
