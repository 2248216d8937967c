package flex.feature.animation.content.transition

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import flex.animation.player.interpolator.InterpolatorFactory
import flex.core.model.Document

/** Shows or hides a document's view by a transition of its settings. */
interface TransitionAnimator {
    fun show(view: View?, option: Document.TransitionSettings.Option, listener: Animator.AnimatorListener)
    fun hide(view: View?, option: Document.TransitionSettings.Option, listener: Animator.AnimatorListener)
}

/** The animator of a document transition by its name: `"fade"`; null for a name it does not know. */
class TransitionAnimatorFactory(private val interpolators: InterpolatorFactory = InterpolatorFactory()) {
    fun create(transition: String): TransitionAnimator? = when (transition) {
        FADE -> FadeAnimator()
        else -> null
    }

    /** Fades the view in (alpha 0 to 1) or out (1 to 0). */
    private inner class FadeAnimator : TransitionAnimator {
        override fun show(view: View?, option: Document.TransitionSettings.Option, listener: Animator.AnimatorListener) = fade(view, 0f, 1f, option, listener)
        override fun hide(view: View?, option: Document.TransitionSettings.Option, listener: Animator.AnimatorListener) = fade(view, 1f, 0f, option, listener)

        private fun fade(view: View?, from: Float, to: Float, option: Document.TransitionSettings.Option, listener: Animator.AnimatorListener) {
            view?.alpha = from
            ValueAnimator.ofFloat(from, to).apply {
                duration = option.duration
                interpolator = interpolators.create(option.interpolator)
                addUpdateListener { view?.alpha = it.animatedValue as Float }
                addListener(listener)
            }.start()
        }
    }

    private companion object {
        const val FADE = "fade"
    }
}
