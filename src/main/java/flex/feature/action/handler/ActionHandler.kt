package flex.feature.action.handler

import flex.core.model.Action

/** Does what one kind of action asks, through the handling context. */
interface ActionHandler<A : Action> {
    fun handle(action: A, context: HandlingContext)
}
