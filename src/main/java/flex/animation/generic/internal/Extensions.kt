/*
 * Adapts Android animator callbacks to a plain lambda and turns a GenericAnimation plus one
 * property's settings into a typed sub-animation. Each converter copies type, duration, delay and
 * interpolator unchanged from the receiver and attaches the given settings. As a result, all
 * sub-animations built from one GenericAnimation share its timing and easing.
 */
package flex.animation.generic.internal

import android.animation.Animator

import flex.animation.generic.GenericAnimation
import flex.animation.generic.internal.alpha.AlphaAnimation
import flex.animation.generic.internal.alpha.AlphaAnimationSettings
import flex.animation.generic.internal.transform.rotation.RotationAnimation
import flex.animation.generic.internal.transform.rotation.RotationAnimationSettings
import flex.animation.generic.internal.transform.scale.ScaleAnimation
import flex.animation.generic.internal.transform.scale.ScaleAnimationSettings
import flex.animation.generic.internal.transform.translation.TranslationAnimation
import flex.animation.generic.internal.transform.translation.TranslationAnimationSettings

/**
 * Only the end callback reaches the lambda, but Android also calls onAnimationEnd after
 * onAnimationCancel, so a cancelled animator still runs it.
 */
internal fun createOnEndAnimatorListener(onAnimationEnd: () -> Unit) = object : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) = onAnimationEnd()
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

/**
 * One GenericAnimation can feed several of these converters, one for each animated property.
 */
internal fun GenericAnimation.toAlphaAnimation(alpha: AlphaAnimationSettings) =
    AlphaAnimation(
        type,
        duration,
        delay,
        interpolator,
        alpha
    )

internal fun GenericAnimation.toRotationAnimation(rotation: RotationAnimationSettings) =
    RotationAnimation(
        type,
        duration,
        delay,
        interpolator,
        rotation
    )

internal fun GenericAnimation.toScaleAnimation(scale: ScaleAnimationSettings) =
    ScaleAnimation(
        type,
        duration,
        delay,
        interpolator,
        scale
    )

internal fun GenericAnimation.toTranslationAnimation(translation: TranslationAnimationSettings) =
    TranslationAnimation(
        type,
        duration,
        delay,
        interpolator,
        translation
    )
