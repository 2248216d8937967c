package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.image

import coil.decode.DataSource

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import android.graphics.drawable.BitmapDrawable
import android.net.Uri

import com.yandex.div.core.images.BitmapSource
import com.yandex.div.core.images.CachedBitmap
import com.yandex.div.core.images.DivImageDownloadCallback

/**
 * Coil download callback.
 *
 * @param callback      div image download callback to set image
 * @param imageUri      image URI, used for cache to determine image in cache
 */
internal class CoilDownloadCallback(
    private val callback: DivImageDownloadCallback,
    private val imageUri: Uri
) : ImageRequest.Listener {

    /**
     * Both memory sources map to BitmapSource.MEMORY; the exhaustive when stops compiling if DataSource
     * gains a constant.
     */
    private fun DataSource.toBitmapSource() = when (this) {
        DataSource.MEMORY_CACHE -> BitmapSource.MEMORY
        DataSource.MEMORY -> BitmapSource.MEMORY
        DataSource.DISK -> BitmapSource.DISK
        DataSource.NETWORK -> BitmapSource.NETWORK
    }

    override fun onStart(request: ImageRequest) = Unit

    /**
     * A cancelled request notifies callback of nothing.
     */
    override fun onCancel(request: ImageRequest) = Unit

    /**
     * result.drawable must be a BitmapDrawable; any other drawable makes the cast throw. imageUri is
     * attached so the cache can identify the bitmap.
     */
    override fun onSuccess(request: ImageRequest, result: SuccessResult) =
        callback.onSuccess(
            CachedBitmap(
                (result.drawable as BitmapDrawable).bitmap,
                imageUri,
                result.dataSource.toBitmapSource()
            )
        )

    override fun onError(request: ImageRequest, result: ErrorResult) = callback.onError()
}
