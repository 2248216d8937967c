/*
 * Finds the built-in navigation handler for an action by its runtime class, creating each handler
 * lazily once and then reusing it. The two-argument handler call stores the latest command channel
 * first. Every handler shares one wrapper provider that decorates the underlying provider with
 * whichever channel is stored at the moment of each get. A handler created early therefore still
 * routes through the channel from the most recent call.
 */
package flex.feature.navigation.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.command.CommandChannel
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.feature.navigation.RouteHandler
import flex.feature.navigation.RouteHandlerProvider
import flex.feature.navigation.decorate
import kotlin.reflect.KClass

/**
 * This module allows the engine to invoke built-in navigation action handlers,
 * such as DismissActionHandler, ShowOverlayActionHandler, etc.
 *
 * @param routerProvider Need it for executing actions.
 */
class NavigationActionHandlerModule(
        private val routerProvider: RouteHandlerProvider
) : ActionHandlerModule {

    /**
     * Decorates the router provider with the newest command channel on each get.
     */
    private val decoratedRouteHandlerProvider: RouteHandlerProvider = object : RouteHandlerProvider {
        // The channel is read at call time, so a get before any two-argument handler call passes
        // null to decorate.
        override fun get(): RouteHandler = routerProvider.decorate(commandChannel).get()
    }

    private var commandChannel: CommandChannel? = null

    override fun handler(action: Action, commandChannel: CommandChannel): ActionHandler<out Action>? {
        // Updates command channel to newest one
        if (this.commandChannel != commandChannel)
            // The check only skips a redundant write; once set, the channel persists across calls
            // and is never cleared here.
            this.commandChannel = commandChannel

        return handler(action)
    }

    override fun handler(action: Action): ActionHandler<out Action>? {
        // Dispatch compares the exact runtime class, so a subclass of a listed action falls
        // through to null.
        return handler(action::class)
    }

    fun handler(actionClass: KClass<out Action>): ActionHandler<out Action>? {
        return when (actionClass) {
            BackwardAction::class -> backwardActionHandler
            DismissAction::class -> dismissActionHandler
            ForwardAction::class -> forwardActionHandler
            HideOverlayAction::class -> hideOverlayActionHandler
            OverlayAction::class -> overlayActionHandler
            ShowOverlayAction::class -> showOverlayActionHandler
            ShowPopupAction::class -> showPopupActionHandler
            else -> null
        }
    }

    /**
     * Each of the seven handlers is built on first lookup, kept for the module's lifetime, and
     * given the shared decorated provider.
     */
    private val backwardActionHandler: BackwardActionHandler by lazy {
        BackwardActionHandler(decoratedRouteHandlerProvider)
    }

    private val dismissActionHandler: DismissActionHandler by lazy {
        DismissActionHandler(decoratedRouteHandlerProvider)
    }

    private val forwardActionHandler: ForwardActionHandler by lazy {
        ForwardActionHandler(decoratedRouteHandlerProvider)
    }

    private val hideOverlayActionHandler: HideOverlayActionHandler by lazy {
        HideOverlayActionHandler(decoratedRouteHandlerProvider)
    }

    private val overlayActionHandler: OverlayActionHandler by lazy {
        OverlayActionHandler(decoratedRouteHandlerProvider)
    }

    private val showOverlayActionHandler: ShowOverlayActionHandler by lazy {
        ShowOverlayActionHandler(decoratedRouteHandlerProvider)
    }

    private val showPopupActionHandler: ShowPopupActionHandler by lazy {
        ShowPopupActionHandler(decoratedRouteHandlerProvider)
    }
}
