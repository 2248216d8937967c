/*
 * Wraps any view as an AnimatableView for the animation player.
 */
package flex.feature.animation.view

import android.view.View
import flex.animation.player.AnimatableView

fun View.toAnimationView(): AnimatableView = AnimatableView(this)
