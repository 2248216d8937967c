package flex.animation.factory.decoder

import flex.parser.animation.AnimationSerializerSelector

/**
 * Animation decoder factory
 */
class AnimationDecoderFactory(
    private val animationDecoderModule: AnimationDecoderModule
) {

    /**
     * Create `AnimationSerializerSelector` uses `animationDecoderModule` as module
     */
    fun create(): AnimationSerializerSelector {
        // Each call returns a new decoder, but every decoder shares the same module.
        return ModularAnimationDecoder(animationDecoderModule)
    }
}
