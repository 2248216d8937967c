package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.image

import coil.request.ErrorResult as f_2
import coil.request.ImageRequest.Listener as j_2
import coil.request.ImageRequest as k_2
import coil.request.SuccessResult as t_2

import com.yandex.div.core.images.DivImageDownloadCallback

/**
 * Сallback to be called when an image is downloaded if it is animated.
 *
 * @param callback callback that will be calling when an image if downloaded.
 */
internal class AnimatedCoilDownloadCallback(
    private val callback: DivImageDownloadCallback
) : j_2 {

    /**
     * Start and cancel are ignored, so a cancelled request reaches neither onSuccess nor onError
     * of callback.
     */
    override fun onStart(request: k_2) = Unit

    override fun onCancel(request: k_2) = Unit

    /**
     * result.drawable is forwarded as is, with no BitmapDrawable cast, unlike the static callback.
     */
    override fun onSuccess(request: k_2, result: t_2) =
        callback.onSuccess(result.drawable)

    override fun onError(request: k_2, result: f_2) = callback.onError()
}
