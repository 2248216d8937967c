package flex.feature.action.handler

import flex.command.CommandChannel
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.model.Document

/**
 * What a handler acts through: the engine's command channel, the dispatcher for the actions it
 * runs in turn, the document context and the caller's extras, and the document shown.
 */
class HandlingContext(
    val channel: CommandChannel,
    val dispatcher: ActionDispatcher,
    val context: DocumentContext,
    val customProps: Map<String, Any>,
    val document: Document?,
)
