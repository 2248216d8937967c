/*
 * Adds helpers that skip null actions and otherwise forward to dispatch.
 */
package flex.core.action

import flex.core.model.Action

fun ActionDispatcher.dispatchIfPresent(
    action: Action?,
    context: DocumentContext,
) {
    if (action != null) {
        // Without custom props, an empty map is passed.
        dispatch(action, context, emptyMap())
    }
}

fun ActionDispatcher.dispatchIfPresent(
    action: Action?,
    context: DocumentContext,
    customProps: Map<String, Any>,
) {
    if (action != null) {
        dispatch(action, context, customProps)
    }
}
