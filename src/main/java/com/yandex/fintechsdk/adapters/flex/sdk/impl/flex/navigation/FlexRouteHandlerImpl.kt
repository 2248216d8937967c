package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.navigation

import app.component.EnvironmentInfoProvider
import flex.core.model.Action
import flex.feature.navigation.RouteHandler

/**
 * The route handler of the SDK's flex screens. While a sheet is on screen (its NavigationCallback in
 * [environment]), back goes back in the sheet's navigation or, on its first screen, closes the
 * sheet, and dismiss closes it; otherwise, and for the other routes, [screens] (the activity's) acts.
 */
class FlexRouteHandlerImpl(
    private val environment: EnvironmentInfoProvider,
    private val screens: RouteHandler,
) : RouteHandler by screens {

    override fun backward(animated: Boolean, customProps: Map<String, Any?>): Boolean {
        val sheet = environment.callback ?: return screens.backward(animated, customProps)
        if (sheet.navController.previousBackStackEntry != null) sheet.navController.popBackStack() else sheet.onClose()
        return true
    }

    override fun dismiss(animated: Boolean, completionAction: Action?, customProps: Map<String, Any?>): Boolean {
        val sheet = environment.callback ?: return screens.dismiss(animated, completionAction, customProps)
        sheet.logger.d("FlexRouteHandler.dismiss")
        sheet.onClose()
        return true
    }
}
