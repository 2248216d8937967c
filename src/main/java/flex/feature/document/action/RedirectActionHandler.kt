/*
 * Turns a redirect action into a load-document command on the handling context's channel, passing
 * the query and the optional document through unchanged.
 */
package flex.feature.document.action

import flex.engine.command.DocumentCommand
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

object RedirectActionHandler : ActionHandler<RedirectAction> {
    override fun handle(
        action: RedirectAction,
        context: HandlingContext,
    ) = context.channel.publish(
        DocumentCommand.LoadDocument(
            query = action.query,
            document = action.document,
        ),
    )
}
