/*
 * Plays a scale animation by running two ObjectAnimators on the animated view, one for SCALE_X and
 * one for SCALE_Y, with the same duration, delay and interpolator. handle first cancels any
 * animators this instance started earlier. It then registers each axis as its own sub-animation
 * with the coordinator and finishes that sub-animation's callback from an end listener. The two
 * animator fields are the only state, so each handler instance drives one scale animation at a
 * time.
 */
package flex.animation.generic.internal.transform.scale

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import flex.animation.generic.internal.SubAnimationsCoordinator
import flex.animation.generic.internal.createOnEndAnimatorListener
import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.animation.player.interpolator.InterpolatorFactory
import flex.feature.animation.handler.AnimationHandler

internal class ScaleAnimationHandler(
    private val subAnimationsCoordinator: SubAnimationsCoordinator,
    private val interpolatorFactory: InterpolatorFactory = InterpolatorFactory()
) : AnimationHandler<ScaleAnimation> {

    /**
     * Kept so that a later handle call can cancel them; null until the first call.
     */
    private var scaleXAnimator: ValueAnimator? = null
    private var scaleYAnimator: ValueAnimator? = null

    private fun stopAnimation() {
        scaleXAnimator?.cancel()
        scaleYAnimator?.cancel()
    }

    override fun handle(
        animation: ScaleAnimation,
        animatableView: AnimatableView,
        animationPlayer: AnimationPlayer
    ) {
        // Cancelling first stops the old and new animators from writing the same view property at
        // once; Android's cancel also delivers onAnimationEnd to listeners.
        stopAnimation()

        subAnimationsCoordinator
            .onSubAnimationStart()
            .let { animationCompleteCallback ->
                scaleXAnimator = ObjectAnimator
                    .ofFloat(
                        animatableView.animationView,
                        View.SCALE_X,
                        animation.scale.start.x,
                        animation.scale.end.x
                    )
                    .apply {
                        // With duration 300 and delay 100, the value moves from start.x to end.x
                        // between 100 ms and 400 ms after start().
                        duration = animation.duration
                        startDelay = animation.delay
                        interpolator = interpolatorFactory.create(animation.interpolator)
                        // Without this listener, the sub-animation opened above would never be
                        // finished in the coordinator.
                        addListener(
                            createOnEndAnimatorListener {
                                animationCompleteCallback.finish()
                            }
                        )
                        start()
                    }
            }

        // A second onSubAnimationStart call gives the Y axis its own callback, so the coordinator
        // tracks two sub-animations for each handle call.
        subAnimationsCoordinator
            .onSubAnimationStart()
            .let { animationCompleteCallback ->
                scaleYAnimator = ObjectAnimator
                    .ofFloat(
                        animatableView.animationView,
                        View.SCALE_Y,
                        animation.scale.start.y,
                        animation.scale.end.y
                    )
                    .apply {
                        duration = animation.duration
                        startDelay = animation.delay
                        interpolator = interpolatorFactory.create(animation.interpolator)
                        addListener(
                            createOnEndAnimatorListener {
                                animationCompleteCallback.finish()
                            }
                        )
                        start()
                    }
            }
    }
}
