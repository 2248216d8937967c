/*
 * Builds a new AnimationPlayerFactory on every provide call. It passes a composite handler module,
 * a no-op callback for each animation's failure, and the injected error reporter.
 */
package flex.engine.ui.animations

import flex.animation.factory.handler.AnimationPlayerFactory
import flex.animation.factory.handler.CompositeAnimationHandlerModule
import flex.core.model.Animation
import flex.health.ErrorReporter

class AnimationPlayerFactoryProviderImpl(
    private val errorReporter: ErrorReporter,
) : AnimationPlayerFactoryProvider {
    override fun provide(): AnimationPlayerFactory {
        // Failures of single animations are ignored here.
        return AnimationPlayerFactory(CompositeAnimationHandlerModule(), { _: Animation, _: Throwable -> }, errorReporter)
    }
}
