/*
 * Maps a type name to the serializer of the timed action whose class simple name equals it; any
 * other name yields null.
 */
package flex.feature.timed.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.KSerializer

object TimedActionDecoderModule : ActionDecoderModule {
    override fun decoder(type: String): KSerializer<Action>? {
        // The casts are unchecked because each serializer is typed to its own subclass rather than
        // to Action.
        @Suppress("UNCHECKED_CAST")
        return when (type) {
            DelayedAction::class.simpleName -> DelayedAction.serializer() as KSerializer<Action>
            ThrottleAction::class.simpleName -> ThrottleAction.serializer() as KSerializer<Action>
            DebounceAction::class.simpleName -> DebounceAction.serializer() as KSerializer<Action>
            LimiterAction::class.simpleName -> LimiterAction.serializer() as KSerializer<Action>
            else -> null
        }
    }
}
