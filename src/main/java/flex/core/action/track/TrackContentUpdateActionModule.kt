/*
 * Offers two ways to plug in the track-content-update handler: a module that maps matching actions
 * to a handler, and a builder extension that registers a handler under the action's class.
 */
package flex.core.action.track

import flex.actions.factory.handler.ActionHandlerModule
import flex.command.CommandChannel
import flex.core.factory.api.DocumentEngineBuilder
import flex.core.measurement.DocumentMeasurementService
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler

class TrackContentUpdateActionModule(
    private val documentMeasurementService: DocumentMeasurementService
): ActionHandlerModule {

    /**
     * Builds a new handler on every matching call, all sharing the one measurement service, and
     * returns null for any other action type.
     */
    override fun handler(action: Action): ActionHandler<out Action>? {
        return when (action) {
            is TrackContentUpdateAction -> {
                return TrackContentUpdateActionHandler(
                    documentMeasurementService = documentMeasurementService
                )
            }
            else -> null
        }
    }

}

fun DocumentEngineBuilder.addTrackContentUpdateAction(
    documentMeasurementService: DocumentMeasurementService
) {
    addActionHandlerModule(
        actionType = TrackContentUpdateAction::class,
        handler = TrackContentUpdateActionHandler(documentMeasurementService = documentMeasurementService)
    )
}
