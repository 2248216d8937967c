package flex.animation.factory.decoder

import flex.core.model.Animation
import kotlinx.serialization.KSerializer

/**
 * `AnimationDecoderModule` implementation that combines multiple decoders modules
 */
class CompositeAnimationDecoderModule(
    private val animationDecoderModules: List<AnimationDecoderModule>
) : AnimationDecoderModule {

    /**
     * Creates decoder factory that combines all decoders modules
     */
    constructor(vararg animationDecoderModules: AnimationDecoderModule) : this(animationDecoderModules.toList())

    /**
     * Returns decoder for given `name` searches in all decoders modules
     * If decoder not found returns null
     */
    override fun decoder(name: String): KSerializer<Animation>? {
        // Modules are queried in list order and the first non-null decoder wins, so earlier
        // modules shadow later ones for the same name; an empty list returns null.
        return animationDecoderModules
            .firstNotNullOfOrNull { it.decoder(name) }
    }

}
