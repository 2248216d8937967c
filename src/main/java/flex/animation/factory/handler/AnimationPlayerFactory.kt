package flex.animation.factory.handler

import flex.animation.player.AnimationPlayer
import flex.health.ErrorReporter

/**
 * Animation player factory. Creates new player instances
 */
class AnimationPlayerFactory(
    private val animationModule: AnimationHandlerModule,
    private val errorHandler: AnimationPlayerErrorHandler,
    private val errorReporter: ErrorReporter? = null
) {

    /**
     * Create new `ModularAnimationPlayer` instance
     */
    fun create(): AnimationPlayer {
        // Every call builds a separate player, but the module, error handler and optional reporter
        // are shared between players.
        return ModularAnimationPlayer(
            animationModule, errorHandler, errorReporter
        )
    }
}
