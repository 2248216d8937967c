/*
 * Turns an UpdateDocumentAction into a DocumentCommand.UpdateDocument published on the context's
 * channel with all document action callbacks enabled. First, a documentQueryPath found in the
 * context's VelocityInfoSharedData is copied into the document's shared data, so the published
 * document keeps that path.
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

object UpdateDocumentActionHandler : ActionHandler<UpdateDocumentAction> {

    override fun handle(action: UpdateDocumentAction, context: HandlingContext) {
        val channel = context.channel
        // This is null when the context holds no VelocityInfoSharedData or its map lacks
        // documentQueryPath; the document is then sent unchanged.
        val actionQueryPath: String? = context.context.shared
            .take(VelocityInfoSharedData::class)
            ?.velocityInfo
            ?.get("documentQueryPath")

        val document = prepareActionDocument(action, actionQueryPath)
        channel.publish(DocumentCommand.UpdateDocument(document, DocumentActionsCallbacksConfig.ALL_ENABLED))
    }

    private fun prepareActionDocument(action: UpdateDocumentAction, actionQueryPath: String?): Document {
        if (actionQueryPath == null) {
            return action.document
        } else {
            val sharedData = SharedData.create(
                listOf(
                    VelocityInfoSharedData(
                        velocityInfo = mapOf("documentQueryPath" to actionQueryPath)
                    )
                )
            )
            // A new SharedData holding just the path is merged into the existing shared data; all
            // other document fields are copied as they are.
            return action.document.copy(shared = action.document.shared.merge(sharedData))
        }
    }

}
