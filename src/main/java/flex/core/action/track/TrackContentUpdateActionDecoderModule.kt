/*
 * Lets the action decoder read exactly one type, keyed by the action class's simple name, so the
 * JSON type must match that class name exactly.
 */
package flex.core.action.track

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

/** Reads "TrackContentUpdateAction" ({scenario, page}); any other type gives null. */
object TrackContentUpdateActionDecoderModule : ActionDecoderModule {
    @Suppress("UNCHECKED_CAST")
    override fun decoder(type: String): KSerializer<Action>? = when (type) {
        TrackContentUpdateAction::class.simpleName -> TrackContentUpdateAction.serializer() as KSerializer<Action>
        else -> null
    }
}
