package flex.animation.factory.handler

import flex.core.model.Animation
import flex.feature.animation.handler.AnimationHandler

/**
 * Animations handlers contract
 */
interface AnimationHandlerModule {

    /**
     * Returns null if handler not found
     */
    fun handler(animation: Animation): AnimationHandler<out Animation>?
}
