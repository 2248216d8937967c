package app.imagecache

import A4.d_2
import A4.l
import F.p0_2
import K4.k_2
import L4.h_2
import android.graphics.Bitmap

// Starts the loader's interceptor chain at the first interceptor
suspend fun decode(request: k_2, imageLoader: l, config: h_2, listener: d_2, cachedBitmap: Bitmap?): Any? {
    // Only whether cachedBitmap is non-null is passed on, never the bitmap itself.
    return p0_2(request, imageLoader.h, 0, request, config, listener, cachedBitmap != null).j(request)
}
