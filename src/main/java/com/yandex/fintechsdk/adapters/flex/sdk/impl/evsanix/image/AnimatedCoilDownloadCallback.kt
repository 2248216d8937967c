package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.image

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.yandex.div.core.images.DivImageDownloadCallback

/**
 * Сallback to be called when an image is downloaded if it is animated.
 *
 * @param callback callback that will be calling when an image if downloaded.
 */
internal class AnimatedCoilDownloadCallback(
    private val callback: DivImageDownloadCallback
) : ImageRequest.Listener {

    /**
     * Start and cancel are ignored, so a cancelled request reaches neither onSuccess nor onError
     * of callback.
     */
    override fun onStart(request: ImageRequest) = Unit

    override fun onCancel(request: ImageRequest) = Unit

    /**
     * result.drawable is forwarded as is, with no BitmapDrawable cast, unlike the static callback.
     */
    override fun onSuccess(request: ImageRequest, result: SuccessResult) =
        callback.onSuccess(result.drawable)

    override fun onError(request: ImageRequest, result: ErrorResult) = callback.onError()
}
