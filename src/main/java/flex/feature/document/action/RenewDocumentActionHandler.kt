/*
 * Handles a renew action by publishing an update-document command with action callbacks disabled.
 * Before publishing, it reads velocity info from the current shared data, and when that holds a
 * documentQueryPath entry, it writes the path into the new document's shared data.
 */
package flex.feature.document.action

import flex.command.CommandChannel
import flex.core.model.Document
import flex.core.model.SharedData
import flex.engine.command.DocumentCommand
import flex.engine.model.DocumentActionsCallbacksConfig
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.velocity.shared.VelocityInfoSharedData

object RenewDocumentActionHandler : ActionHandler<RenewDocumentAction> {
    override fun handle(
        action: RenewDocumentAction,
        context: HandlingContext,
    ) {
        val channel = context.channel
        // When no velocity info is shared this is null, so the path is null and the document
        // passes through untouched.
        val data = context.context.shared.take(VelocityInfoSharedData::class)

        val path =
            data
                ?.velocityInfo
                ?.get("documentQueryPath")
        val document = prepareActionDocument(action, path)
        channel.publish(
            DocumentCommand.UpdateDocument(
                document = document,
                config = DocumentActionsCallbacksConfig.ALL_DISABLED,
            ),
        )
    }

    private fun prepareActionDocument(
        action: RenewDocumentAction,
        actionQueryPath: String?,
    ): Document {
        // Without a path, the action's own document is returned without making a copy.
        if (actionQueryPath == null) {
            return action.document
        }
        // Carries the current query path into the renewed document's shared data
        val queryPathShared =
            SharedData.create(
                listOf(VelocityInfoSharedData(mapOf("documentQueryPath" to actionQueryPath))),
            )
        // For example, with path "/home" the result is a copy whose shared data merges the
        // original with a single VelocityInfoSharedData mapping documentQueryPath to "/home".
        return action.document.copy(
            shared = action.document.shared.merge(queryPathShared),
        )
    }
}
