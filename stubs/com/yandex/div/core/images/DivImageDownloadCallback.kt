// Stand-in for DivKit's image download callback (not the real library): what an image loader hands a
// loaded image or its failure to (the stand-in Div2View loads no images), members its callers call only.
package com.yandex.div.core.images

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

abstract class DivImageDownloadCallback {
    open fun onSuccess(cachedBitmap: CachedBitmap) {}

    open fun onSuccess(drawable: Drawable) {}

    open fun onError() {}
}

/** A loaded bitmap, the address it came from and where it was found. */
class CachedBitmap(val bitmap: Bitmap, val uri: Uri?, val from: BitmapSource)

enum class BitmapSource { MEMORY, DISK, NETWORK }
