package flex.animation.factory.handler

import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.core.model.Animation
import flex.feature.animation.handler.AnimationHandler
import flex.health.ErrorReporter

/**
 * Plays each animation through the handler its module gives; an animation no module handles, or
 * whose handler fails, goes to the error handler (and the reporter, when there is one).
 */
internal class ModularAnimationPlayer(
    private val animationModule: AnimationHandlerModule,
    private val errorHandler: AnimationPlayerErrorHandler,
    private val errorReporter: ErrorReporter?,
) : AnimationPlayer {

    override fun play(animation: Animation, view: AnimatableView) {
        try {
            @Suppress("UNCHECKED_CAST")
            val handler = animationModule.handler(animation) as AnimationHandler<Animation>?
                ?: throw IllegalArgumentException("No handler for ${animation::class.simpleName}")
            handler.handle(animation, view, this)
        } catch (e: RuntimeException) {
            errorReporter?.report(type = "animation_failed", message = e.message.orEmpty(), locator = "ModularAnimationPlayer.play", cause = e)
            errorHandler.handle(animation, e)
        }
    }
}
