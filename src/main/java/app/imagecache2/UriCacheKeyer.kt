package app.imagecache2

import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer as CacheKeyer
import coil.request.Options as KeyContext

class UriCacheKeyer : CacheKeyer<Any> {

    override fun key(data: Any, context: KeyContext): String {
        // Any value that is not a Uri makes this cast throw ClassCastException.
        val uri = data as Uri
        // Resource URIs can resolve differently in night mode, so the key carries the night-mode bits.
        val resourceKey = if (uri.scheme == "android.resource") {
            uri.toString() + "-" + (context.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            null
        }
        // Non-resource URIs are keyed by their string form alone.
        return resourceKey ?: uri.toString()
    }
}
