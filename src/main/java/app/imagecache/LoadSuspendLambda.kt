package app.imagecache

import coil.ImageLoader
import coil.request.ImageRequest

// Runs the request on the image loader and hands back its result
suspend fun load(imageLoader: ImageLoader, request: ImageRequest): Any? {
    // The result comes back untyped as Any?, so callers must cast it.
    return imageLoader.execute(request)
}
