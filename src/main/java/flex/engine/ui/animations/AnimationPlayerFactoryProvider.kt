package flex.engine.ui.animations

import flex.animation.factory.handler.AnimationPlayerFactory

/**
 * Hides how an AnimationPlayerFactory is obtained behind a single provide method.
 */
interface AnimationPlayerFactoryProvider {
    fun provide(): AnimationPlayerFactory
}
