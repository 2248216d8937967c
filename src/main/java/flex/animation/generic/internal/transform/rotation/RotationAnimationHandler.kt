/*
 * Plays a rotation animation by driving the view's View.ROTATION property from the start angle to
 * the end angle with an ObjectAnimator. Each handle call cancels the animator left from the
 * previous call. It then registers a sub-animation with the coordinator and starts the new
 * animator. The returned finalizer is finished from a listener built by
 * createOnEndAnimatorListener, so the coordinator can track this rotation.
 */
package flex.animation.generic.internal.transform.rotation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import flex.animation.generic.internal.SubAnimationsCoordinator
import flex.animation.generic.internal.createOnEndAnimatorListener
import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.animation.player.interpolator.InterpolatorFactory
import flex.feature.animation.handler.AnimationHandler

/**
 * This AnimationHandler handles a "rotation" animation.
 */
internal class RotationAnimationHandler(
    private val subAnimationsCoordinator: SubAnimationsCoordinator,
    private val interpolatorFactory: InterpolatorFactory = InterpolatorFactory(),
) : AnimationHandler<RotationAnimation> {

    /**
     * Holds only the most recently started animator, which is the one the next handle call
     * cancels.
     */
    private var rotationXAnimator: ValueAnimator? = null

    private fun stopAnimation() {
        rotationXAnimator?.cancel()
    }

    override fun handle(
        animation: RotationAnimation,
        animatableView: AnimatableView,
        animationPlayer: AnimationPlayer,
    ) {
        // Cancelling first stops two rotations from driving the same view property when handle
        // runs again before the earlier animator is done.
        stopAnimation()

        // The listener below captures this finalizer, pairing each started animator with one
        // registration.
        val subAnimationFinalizer = subAnimationsCoordinator.onSubAnimationStart()

        // Create ObjectAnimator animation
        rotationXAnimator = ObjectAnimator.ofFloat(
            animatableView.animationView,
            View.ROTATION,
            animation.rotation.startAngle,
            animation.rotation.endAngle
        ).apply {
            // ObjectAnimator reads both duration and startDelay in milliseconds.
            duration = animation.duration
            startDelay = animation.delay
            interpolator = interpolatorFactory.create(animation.interpolator)
            addListener(
                createOnEndAnimatorListener {
                    subAnimationFinalizer.finish()
                }
            )
        }.also { animatorToExecute ->
            animatorToExecute.start()
        }
    }
}
