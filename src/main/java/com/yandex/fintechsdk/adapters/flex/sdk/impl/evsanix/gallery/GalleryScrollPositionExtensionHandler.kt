package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.gallery

import android.content.Context
import com.yandex.div.core.expression.variables.DivVariableController

/** The gallery scroll-position extension of the left-out DI component: it takes the context and the variable controller; the DivKit stand-in has no gallery, so it keeps and does nothing. */
class GalleryScrollPositionExtensionHandler(
    @Suppress("unused") private val context: Context,
    @Suppress("unused") private val variableController: DivVariableController,
)
