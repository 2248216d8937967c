/*
 * Contract for playing an Animation on a weakly held AnimatableView.
 */
package flex.animation.player

import flex.core.model.Animation

interface AnimationPlayer {
    fun play(animation: Animation, view: AnimatableView)
}
