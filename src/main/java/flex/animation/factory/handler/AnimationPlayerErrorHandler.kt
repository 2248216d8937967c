package flex.animation.factory.handler

import flex.core.model.Animation

/**
 * Animation player error handler contract
 */
fun interface AnimationPlayerErrorHandler {

    /**
     * Call when error occurred while handling given `action`
     */
    fun handle(action: Animation, error: Throwable)
}
