/*
 * Turns an easing choice, given either as a document transition option or as a serialized
 * InterpolationType, into an Android Interpolator. Both overloads use the same four-way mapping
 * and build a new instance on every call.
 */
package flex.animation.player.interpolator

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import flex.core.model.Document

class InterpolatorFactory {

    /**
     * The when has no else branch, so any new option value must be mapped here before this
     * compiles.
     */
    fun create(type: Document.TransitionSettings.Option.Interpolator): Interpolator {
        return when (type) {
            Document.TransitionSettings.Option.Interpolator.Linear -> LinearInterpolator()
            // The no-argument constructors use factor 1.0, so EaseIn follows t² and EaseOut
            // follows 1-(1-t)².
            Document.TransitionSettings.Option.Interpolator.EaseIn -> AccelerateInterpolator()
            Document.TransitionSettings.Option.Interpolator.EaseOut -> DecelerateInterpolator()
            Document.TransitionSettings.Option.Interpolator.EaseInOut -> AccelerateDecelerateInterpolator()
        }
    }

    fun create(type: InterpolationType): Interpolator {
        return when (type) {
            InterpolationType.Linear -> LinearInterpolator()
            InterpolationType.EaseIn -> AccelerateInterpolator()
            InterpolationType.EaseOut -> DecelerateInterpolator()
            InterpolationType.EaseInOut -> AccelerateDecelerateInterpolator()
        }
    }
}
