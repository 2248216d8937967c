/*
 * Plays a GenericAnimation by splitting it into alpha, translation, scale and rotation parts, each
 * started by its own handler in this one call. All part handlers share one
 * SubAnimationsCoordinator. A callback registered on that coordinator before any part starts plays
 * onComplete through the same player and view.
 */
package flex.animation.generic

import flex.animation.generic.internal.SubAnimationsCoordinator
import flex.animation.generic.internal.alpha.AlphaAnimationHandler
import flex.animation.generic.internal.toAlphaAnimation
import flex.animation.generic.internal.toRotationAnimation
import flex.animation.generic.internal.toScaleAnimation
import flex.animation.generic.internal.toTranslationAnimation
import flex.animation.generic.internal.transform.rotation.RotationAnimationHandler
import flex.animation.generic.internal.transform.scale.ScaleAnimationHandler
import flex.animation.generic.internal.transform.translation.TranslationAnimationHandler
import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.feature.animation.handler.AnimationHandler

/**
 * Animation handler for `GenericAnimation`.
 * Run all required animations for given `GenericAnimation`(alpha and transform)
 * And subscribe for onComplete event
 */
class GenericAnimationHandler : AnimationHandler<GenericAnimation> {

    /**
     * One coordinator for each handler instance; every part handler below receives this same
     * object.
     */
    private val subAnimationsCoordinator = SubAnimationsCoordinator()

    /**
     * Lazy, so a part handler is only built the first time an animation has that part; the three
     * handlers below work the same way.
     */
    private val alphaAnimationHandler by lazy {
        AlphaAnimationHandler(subAnimationsCoordinator)
    }

    private val translationAnimationHandler by lazy {
        TranslationAnimationHandler(subAnimationsCoordinator)
    }

    private val scaleAnimationHandler by lazy {
        ScaleAnimationHandler(subAnimationsCoordinator)
    }

    private val rotationAnimationHandler by lazy {
        RotationAnimationHandler(subAnimationsCoordinator)
    }

    override fun handle(
        animation: GenericAnimation,
        animatableView: AnimatableView,
        animationPlayer: AnimationPlayer
    ) {
        // Subscribed before any part starts, so even the immediate start and finish below reaches
        // this callback.
        subAnimationsCoordinator.subscribeToNewAnimation {
            // With no onComplete the callback does nothing and the chain ends here.
            animation.onComplete?.let {
                // The next animation goes back through the player on the same view, so it may be
                // another GenericAnimation that chains further.
                animationPlayer.play(it, animatableView)
            }
        }

        // With no alpha and no transform part, nothing would finish, so an empty part finishes at
        // once and the next animation is played.
        if (animation.alpha == null && animation.transform?.translation == null &&
            animation.transform?.scale == null && animation.transform?.rotation == null
        ) {
            subAnimationsCoordinator.onSubAnimationStart().finish()
        }

        // Parts start independently; an animation with both alpha and translation, for example,
        // runs both handlers in this call.
        animation.alpha?.let {
            alphaAnimationHandler.handle(
                animation.toAlphaAnimation(it), animatableView, animationPlayer
            )
        }

        // A transform with all three parts null starts nothing here; if alpha is also null, the
        // check above has already finished it.
        animation.transform?.let { transform ->
            transform.translation?.let {
                translationAnimationHandler.handle(
                    animation.toTranslationAnimation(it), animatableView, animationPlayer
                )
            }

            transform.scale?.let {
                scaleAnimationHandler.handle(
                    animation.toScaleAnimation(it), animatableView, animationPlayer
                )
            }

            transform.rotation?.let {
                rotationAnimationHandler.handle(
                    animation.toRotationAnimation(it), animatableView, animationPlayer
                )
            }
        }
    }
}
