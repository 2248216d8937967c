package flex.animation.factory.handler

import flex.core.model.Animation
import flex.feature.animation.handler.AnimationHandler

/**
 * `AnimationHandlerModule` implementation that combines multiple handlers modules
 */
class CompositeAnimationHandlerModule(
    private val modules: List<AnimationHandlerModule>
) : AnimationHandlerModule {

    /**
     * Creates handlers factory that combines all handlers modules
     */
    constructor(vararg modules: AnimationHandlerModule) : this(modules.toList())

    /**
     * Returns handler for given `animation` searches in all handlers modules
     * If handler not found returns null
     */
    override fun handler(animation: Animation): AnimationHandler<out Animation>? {
        // The first module that returns a handler wins and later modules are never asked, so list
        // order decides priority; an empty list returns null.
        return modules.firstNotNullOfOrNull {
            it.handler(animation)
        }
    }
}
