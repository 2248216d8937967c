package flex.animation.factory.decoder

import flex.core.model.Animation
import kotlinx.serialization.KSerializer

/**
 * Animation decoder module contract
 */
interface AnimationDecoderModule {

    /**
     * Returns null if decoder not found
     */
    fun decoder(name: String): KSerializer<Animation>?
}
