package app.imagecache

import A4.l
import K4.k_2

// Runs the request on the image loader and hands back its result
suspend fun load(imageLoader: l, request: k_2): Any? {
    // The result comes back untyped as Any?, so callers must cast it.
    return l.a(imageLoader, request)
}
