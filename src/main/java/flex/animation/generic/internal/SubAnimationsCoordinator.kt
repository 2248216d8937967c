/*
 * Tracks the pending sub-animations of one generic animation and fires one callback once they have
 * all finished. subscribeToNewAnimation must run first, because it drops pending keys and sets the
 * callback. Each onSubAnimationStart then registers a key and returns its OnFinish.
 */
package flex.animation.generic.internal

internal class SubAnimationsCoordinator {

    fun interface OnFinish {
        fun finish()
    }

    /**
     * The counter is never reset, so a finish from a cleared earlier round cannot hit a new key.
     */
    private var animationCounter = 0
    private fun getNewAnimationKey() = animationCounter++

    private val onFinishCallbackMap = hashMapOf<Int, OnFinish>()
    private var onAllAnimationsFinished: OnFinish? = null

    // Notifies the subscriber once the last pending sub-animation has finished.
    private fun onSubAnimationFinished(currentAnimationKey: Int) {
        // With keys 0 and 1, finishing 0 leaves {1}, and finishing 1 empties the map and fires the
        // callback. A repeated or stale key is absent, so it does nothing.
        if (onFinishCallbackMap.remove(currentAnimationKey) != null) {
            onAllAnimationsFinished?.takeIf { onFinishCallbackMap.isEmpty() }?.finish()
        }
    }

    fun onSubAnimationStart(): OnFinish {
        val newAnimationKey = getNewAnimationKey()
        val finish = OnFinish { onSubAnimationFinished(newAnimationKey) }
        onFinishCallbackMap[newAnimationKey] = finish
        return finish
    }

    fun subscribeToNewAnimation(onAllAnimationsFinished: OnFinish) {
        onFinishCallbackMap.clear()
        this.onAllAnimationsFinished = onAllAnimationsFinished
    }
}
