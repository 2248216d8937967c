/*
 * Adapts an AnimationDecoderModule to the AnimationSerializerSelector contract. Each select call
 * forwards the name to the module and returns its serializer, or null when the module has none.
 */
package flex.animation.factory.decoder

import flex.core.model.Animation
import flex.parser.animation.AnimationSerializerSelector

import kotlinx.serialization.KSerializer

/**
 * `AnimationSerializerSelector` implementation that uses `AnimationDecoderModule` as animations decoder
 */
internal class ModularAnimationDecoder(
    private val animationDecoderModule: AnimationDecoderModule
) : AnimationSerializerSelector {

    override fun select(name: String): KSerializer<Animation>? {
        return animationDecoderModule.decoder(name)
    }
}
