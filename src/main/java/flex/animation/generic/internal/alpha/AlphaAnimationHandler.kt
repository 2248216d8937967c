/*
 * Plays an alpha sub-animation on the view with an ObjectAnimator. It registers the run with the
 * shared coordinator first and reports back when the animator ends. A handler keeps at most one
 * running animator and replaces it on each call.
 */
package flex.animation.generic.internal.alpha

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import flex.animation.generic.internal.SubAnimationsCoordinator
import flex.animation.generic.internal.createOnEndAnimatorListener
import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.animation.player.interpolator.InterpolatorFactory
import flex.feature.animation.handler.AnimationHandler

internal class AlphaAnimationHandler(
    private val subAnimationsCoordinator: SubAnimationsCoordinator,
    private val interpolatorFactory: InterpolatorFactory = InterpolatorFactory()
) : AnimationHandler<AlphaAnimation> {

    private var alphaAnimator: ValueAnimator? = null

    override fun handle(
        animation: AlphaAnimation,
        animatableView: AnimatableView,
        animationPlayer: AnimationPlayer
    ) {
        // Cancelling first makes the previous run's end listener release its key before the new
        // key is registered.
        alphaAnimator?.cancel()

        // The key is registered before start, so the coordinator counts this run as pending while
        // it plays.
        val finish = subAnimationsCoordinator.onSubAnimationStart()

        // Alpha goes from settings.start to settings.end, for example from 0f to 1f for a fade-in.
        alphaAnimator = ObjectAnimator.ofFloat(
            animatableView.animationView,
            View.ALPHA,
            animation.alpha.start,
            animation.alpha.end
        ).apply {
            startDelay = animation.delay
            duration = animation.duration
            interpolator = interpolatorFactory.create(animation.interpolator)
            // This fires on normal end and after cancel, so the key is always released.
            addListener(createOnEndAnimatorListener { finish.finish() })
        }
        alphaAnimator?.start()
    }
}
