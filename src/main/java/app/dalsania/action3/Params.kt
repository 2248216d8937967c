package app.dalsania.action3

import kotlinx.serialization.Serializable

/** Параметры для [CustomHideOverlayAction]. */
@Serializable(with = ParamsSerializer::class)
data class Params(
    val tag: String,
)
