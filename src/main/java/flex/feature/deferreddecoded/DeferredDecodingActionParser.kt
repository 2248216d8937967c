/*
 * Contract for parsing a raw action string, within a document context, into an Action.
 */
package flex.feature.deferreddecoded

import flex.core.action.DocumentContext
import flex.core.model.Action
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver

interface DeferredDecodingActionParser : LogContextReceiver {
    override val logger: FlexLogger

    fun parse(actionRaw: String, handlingContext: DocumentContext): Action
}
