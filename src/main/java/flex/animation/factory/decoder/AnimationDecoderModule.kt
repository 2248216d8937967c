package flex.animation.factory.decoder

import flex.core.model.Animation
import kotlinx.serialization.KSerializer as SerializationStrategy

/**
 * Animation decoder module contract
 */
interface AnimationDecoderModule {

    /**
     * Returns null if decoder not found
     */
    fun decoder(name: String): SerializationStrategy<Animation>?
}
