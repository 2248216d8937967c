package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.navigation

import androidx.fragment.app.FragmentManager
import app.component.EnvironmentInfoProvider
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexRouteHandler
import flex.core.model.Action
import flex.feature.navigation.RouteHandler

/**
 * The route handler of the SDK's flex screens. While a sheet is on screen (its NavigationCallback in
 * [environment]), back goes back in the sheet's navigation or, on its first screen, closes the
 * sheet, and dismiss closes it; otherwise, and for the other routes, [screens] (the activity's) acts.
 * Back to the root goes to the sheet's first screen, else to the page under the activity's first
 * (the pages of [fragmentManager]'s back stack popped).
 */
class FlexRouteHandlerImpl(
    private val environment: EnvironmentInfoProvider,
    private val screens: RouteHandler,
    private val fragmentManager: FragmentManager,
) : FlexRouteHandler, RouteHandler by screens {

    override fun popToRoot(animated: Boolean) {
        val sheet = environment.callback
        if (sheet != null) {
            sheet.navController.popBackStack(sheet.navController.graph.startDestinationId, false)
        } else if (fragmentManager.backStackEntryCount > 0 && !fragmentManager.isStateSaved) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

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
