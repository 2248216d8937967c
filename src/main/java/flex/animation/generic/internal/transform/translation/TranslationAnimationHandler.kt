/*
 * Plays a translation animation by running two ObjectAnimators on the animated view, one for
 * TRANSLATION_X and one for TRANSLATION_Y, which Android measures in pixels from the view's layout
 * position. handle first cancels any animators this instance started earlier. It then registers
 * each axis as its own sub-animation with the coordinator and finishes that callback when the axis
 * animator ends. The two animator fields are the only state, so each handler instance drives one
 * translation at a time.
 */
package flex.animation.generic.internal.transform.translation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import flex.animation.generic.internal.SubAnimationsCoordinator
import flex.animation.generic.internal.createOnEndAnimatorListener
import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.animation.player.interpolator.InterpolatorFactory
import flex.feature.animation.handler.AnimationHandler

internal class TranslationAnimationHandler(
    private val subAnimationsCoordinator: SubAnimationsCoordinator,
    private val interpolatorFactory: InterpolatorFactory = InterpolatorFactory()
) : AnimationHandler<TranslationAnimation> {

    /**
     * Kept so that a later handle call can cancel them; null until the first call.
     */
    private var translationXAnimator: ValueAnimator? = null
    private var translationYAnimator: ValueAnimator? = null

    private fun stopAnimation() {
        translationXAnimator?.cancel()
        translationYAnimator?.cancel()
    }

    override fun handle(
        animation: TranslationAnimation,
        animatableView: AnimatableView,
        animationPlayer: AnimationPlayer
    ) {
        // Cancelling first stops two animators from moving the same view at once; Android's cancel
        // also delivers onAnimationEnd to listeners.
        stopAnimation()

        subAnimationsCoordinator
            .onSubAnimationStart()
            .let { animationCompleteCallback ->
                translationXAnimator = ObjectAnimator
                    .ofFloat(
                        animatableView.animationView,
                        View.TRANSLATION_X,
                        animation.translation.start.x,
                        animation.translation.end.x
                    )
                    .apply {
                        // With duration 500, delay 0, start.x 0 and end.x 200, the view slides 200
                        // pixels to the right over 500 ms.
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
                translationYAnimator = ObjectAnimator
                    .ofFloat(
                        animatableView.animationView,
                        View.TRANSLATION_Y,
                        animation.translation.start.y,
                        animation.translation.end.y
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
