package flex.feature.animation.handler

import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.core.model.Animation

/** Plays one kind of animation on a view; [animationPlayer] plays what follows it. */
interface AnimationHandler<T : Animation> {
    fun handle(animation: T, animatableView: AnimatableView, animationPlayer: AnimationPlayer)
}
