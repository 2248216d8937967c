/*
 * Contract for turning a form body JSON object, within a document context, into an Action;
 * implementers expose a logger.
 */
package flex.feature.deferreddecoded

import flex.core.action.DocumentContext
import flex.core.model.Action
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver
import kotlinx.serialization.json.JsonObject

@Deprecated("Deprecated")
interface DeferredDecodedActionParser : LogContextReceiver {
    override val logger: FlexLogger

    fun parse(formBody: JsonObject, documentContext: DocumentContext): Action
}
