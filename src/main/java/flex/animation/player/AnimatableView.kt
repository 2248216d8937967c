/*
 * Wraps an Android View in a weak reference so an animation player can read and write its alpha,
 * rotation, scale, translation and layout params without keeping the view alive. Every property
 * forwards to animationView, which resolves the reference on each access. Once the view has been
 * garbage collected, any read or write throws IllegalArgumentException rather than doing nothing.
 */
package flex.animation.player

import android.view.View
import android.view.ViewGroup

import java.lang.ref.WeakReference

/**
 * [AnimationPlayer] cannot know how long a view will exist. Thus, an [AnimatableView] is a wrapper for the
 * underlying view, held only weakly.
 */
class AnimatableView(view: View) {

    /**
     * Weak, so this wrapper never extends the view's lifetime; the referent may become null at any
     * point after construction.
     */
    private val weakAnimationView: WeakReference<View> = WeakReference(view)

    /**
     * Resolved again on every call, so a view present at one property access may be gone at the
     * next.
     */
    val animationView: View
        get() = weakAnimationView.get()
                ?: throw IllegalArgumentException("Animatable view deallocated before animation played")

    var alpha: Float
        get() = animationView.alpha
        set(value) {
            animationView.alpha = value
        }

    var layoutParams: ViewGroup.LayoutParams
        get() = animationView.layoutParams
        set(value) {
            animationView.layoutParams = value
        }

    var rotation: Float
        get() = animationView.rotation
        set(value) {
            animationView.rotation = value
        }

    var rotationX: Float
        get() = animationView.rotationX
        set(value) {
            animationView.rotationX = value
        }

    var rotationY: Float
        get() = animationView.rotationY
        set(value) {
            animationView.rotationY = value
        }

    var scaleX: Float
        get() = animationView.scaleX
        set(value) {
            animationView.scaleX = value
        }

    var scaleY: Float
        get() = animationView.scaleY
        set(value) {
            animationView.scaleY = value
        }

    var translationX: Float
        get() = animationView.translationX
        set(value) {
            animationView.translationX = value
        }

    var translationY: Float
        get() = animationView.translationY
        set(value) {
            animationView.translationY = value
        }
}
