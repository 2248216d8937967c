package app.imagecache

import coil.ImageLoader as l
import coil.request.ImageRequest as k_2

// Runs the request on the image loader and hands back its result
suspend fun load(imageLoader: l, request: k_2): Any? {
    // The result comes back untyped as Any?, so callers must cast it.
    return imageLoader.execute(request)
}
