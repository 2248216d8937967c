package app.dalsania.action3

import app.torvoza.Action2
import kotlinx.serialization.Serializable

/** Действие, скрывающее оверлей с тегом из [Params]. */
@Serializable(with = CustomHideOverlayActionSerializer::class)
data class CustomHideOverlayAction(
    val params: Params
) : Action2
