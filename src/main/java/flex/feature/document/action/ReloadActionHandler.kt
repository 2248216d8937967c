/*
 * Answers a reload action by publishing a fresh reload-document command on the context's channel,
 * ignoring the action itself.
 */
package flex.feature.document.action

import flex.engine.command.DocumentCommand
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

object ReloadActionHandler : ActionHandler<ReloadAction> {
    override fun handle(
        action: ReloadAction,
        context: HandlingContext,
    ) = context.channel.publish(DocumentCommand.ReloadDocument())
}
