package flex.parser.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.model.Action
import kotlinx.serialization.DeserializationStrategy

/** Gives an action's serializer by its "type", from the first decoder module that knows it; null when none does. */
class ActionSerializerSelector(private val decoders: List<ActionDecoderModule>) {
    @Suppress("UNCHECKED_CAST")
    fun select(type: String): DeserializationStrategy<Action>? =
        decoders.firstNotNullOfOrNull { it.decoder(type) } as DeserializationStrategy<Action>?
}
