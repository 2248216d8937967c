/*
 * Serves as both the decoder module and the handler module for generic animations, so one instance
 * can be registered in both places. Reading matches the type name, and playing matches the decoded
 * class.
 */
package flex.animation.generic

import flex.animation.factory.decoder.AnimationDecoderModule
import flex.animation.factory.handler.AnimationHandlerModule
import flex.core.model.Animation
import flex.feature.animation.handler.AnimationHandler
import kotlinx.serialization.KSerializer

/** Generic animations: read under the type "generic", played by GenericAnimationHandler. */
class GenericAnimationModule : AnimationDecoderModule, AnimationHandlerModule {
    private val handler = GenericAnimationHandler()

    @Suppress("UNCHECKED_CAST")
    override fun decoder(name: String): KSerializer<Animation>? =
        if (name == TYPE) GenericAnimation.serializer() as KSerializer<Animation> else null

    /**
     * One handler instance is shared by every generic animation. Any other animation gets null, so
     * another module can answer for it.
     */
    override fun handler(animation: Animation): AnimationHandler<out Animation>? = handler.takeIf { animation is GenericAnimation }

    private companion object {
        const val TYPE = "generic"
    }
}
