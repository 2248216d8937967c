/*
 * Describes a URL to load and whether that load comes from a redirect.
 */
package web.checkout

import android.net.Uri

class UrlLoad(
    val isRedirect: Boolean,
    val url: Uri
) : FixedCreator
