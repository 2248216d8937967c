package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.image

import coil.decode.DataSource as i_2

import coil.request.ErrorResult as f_2
import coil.request.ImageRequest.Listener as j_2
import coil.request.ImageRequest as k_2
import coil.request.SuccessResult as t_2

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
) : j_2 {

    /**
     * Both memory sources map to BitmapSource.MEMORY; the exhaustive when stops compiling if i_2
     * gains a constant.
     */
    private fun i_2.toBitmapSource() = when (this) {
        i_2.MEMORY_CACHE -> BitmapSource.MEMORY
        i_2.MEMORY -> BitmapSource.MEMORY
        i_2.DISK -> BitmapSource.DISK
        i_2.NETWORK -> BitmapSource.NETWORK
    }

    override fun onStart(request: k_2) = Unit

    /**
     * A cancelled request notifies callback of nothing.
     */
    override fun onCancel(request: k_2) = Unit

    /**
     * result.drawable must be a BitmapDrawable; any other drawable makes the cast throw. imageUri is
     * attached so the cache can identify the bitmap.
     */
    override fun onSuccess(request: k_2, result: t_2) =
        callback.onSuccess(
            CachedBitmap(
                (result.drawable as BitmapDrawable).bitmap,
                imageUri,
                result.dataSource.toBitmapSource()
            )
        )

    override fun onError(request: k_2, result: f_2) = callback.onError()
}
