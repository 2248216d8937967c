/*
 * Registers one handler per built-in navigation action type on the engine builder.
 */
package flex.feature.navigation.action

import flex.core.factory.api.DocumentEngineBuilder
import flex.feature.navigation.RouteHandlerProvider

/**
 * Adds navigation action handlers to this builder.
 *
 * @param routerProvider The router provider the handlers execute actions with.
 */
fun DocumentEngineBuilder.addNavigationActionHandlers(
    routerProvider: RouteHandlerProvider
) {
    // Unlike NavigationActionHandlerModule, these handlers get the provider directly, with no
    // command-channel decoration, and each call to this function creates fresh handler instances.
    addActionHandlerModule(BackwardAction::class, BackwardActionHandler(routerProvider))
    addActionHandlerModule(DismissAction::class, DismissActionHandler(routerProvider))
    addActionHandlerModule(ForwardAction::class, ForwardActionHandler(routerProvider))
    addActionHandlerModule(HideOverlayAction::class, HideOverlayActionHandler(routerProvider))
    addActionHandlerModule(OverlayAction::class, OverlayActionHandler(routerProvider))
    addActionHandlerModule(ShowOverlayAction::class, ShowOverlayActionHandler(routerProvider))
    addActionHandlerModule(ShowPopupAction::class, ShowPopupActionHandler(routerProvider))
}
