package flex.actions.factory.decoder

import kotlinx.serialization.KSerializer

/** Gives the serializer of an action by its model name, or null for a name it does not know. */
interface ActionDecoderModule {
    fun decoder(name: String): KSerializer<*>?
}
