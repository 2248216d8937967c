/*
 * Wraps a provider so each handler it returns is wrapped in a RouteHandlerDecorator that uses the
 * given command channel.
 */
package flex.feature.navigation

import flex.command.CommandChannel

internal class RouteHandlerProviderDecorator(private val routeHandlerProvider: RouteHandlerProvider, private val commandChannel: CommandChannel?): RouteHandlerProvider
{
    override fun get(): RouteHandler = RouteHandlerDecorator(routeHandlerProvider.get(), commandChannel)
}

/**
 * Extension entry point; a null channel yields decorated handlers that publish nothing.
 */
fun RouteHandlerProvider.decorate(commandChannel: CommandChannel?): RouteHandlerProvider = RouteHandlerProviderDecorator(this, commandChannel)
