/*
 * Handles a DeferredDecodedAction by decoding its embedded JSON into an Action, then dispatching
 * that action with the same document context and custom props. If decoding fails, the parser
 * returns a DebugAction, and that is what gets dispatched.
 */
package flex.feature.deferreddecoded

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

@Deprecated("DeferredDecodedAction is deprecated")
class DeferredDecodedActionHandler(
  private val deferredDecodedActionParser: DeferredDecodedActionParser
) : ActionHandler<DeferredDecodedAction> {

  override fun handle(action: DeferredDecodedAction, context: HandlingContext) {
    val parsedAction = deferredDecodedActionParser.parse(action.action, context.context)
    context.dispatcher.dispatch(parsedAction, context.context, context.customProps)
  }
}
