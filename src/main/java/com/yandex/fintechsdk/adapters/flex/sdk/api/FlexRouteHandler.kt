package com.yandex.fintechsdk.adapters.flex.sdk.api

import flex.feature.navigation.RouteHandler

/** The route handler of the SDK's flex screens: flex's routes, and back to the first screen. */
interface FlexRouteHandler : RouteHandler {
    fun popToRoot(animated: Boolean)
}
