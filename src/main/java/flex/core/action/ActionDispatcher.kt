/*
 * Declares one entry point that runs an action within a document context.
 */
package flex.core.action

import flex.core.model.Action

interface ActionDispatcher {

    fun dispatch(
        action: Action,
        currentContext: DocumentContext,
        customProps: Map<String, Any>,
    )
}
