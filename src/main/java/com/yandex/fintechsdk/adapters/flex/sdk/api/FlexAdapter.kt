package com.yandex.fintechsdk.adapters.flex.sdk.api

/** The SDK's flex screens, as the parts outside the engine hold them. */
interface FlexAdapter {
    /** The route handler of the screens on top: the quick pay sheet's while it shows, else the activity's. */
    val currentRouteHandler: FlexRouteHandler?

    /** Sets the variable [name] of the flex screens' divs to [value]. */
    fun updateVariable(name: String, value: Any)

    /** The value of the variable [name] of the flex screens' divs, as text; null when none is set. */
    fun getVariable(name: String): String?
}
