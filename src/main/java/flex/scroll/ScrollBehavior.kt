package flex.scroll

/**
 * Describes how scrolling to a position is done: instantly or animated
 * with the smooth scroller created by [smoothScrollerProvider].
 */
open class ScrollBehavior(val animated:Boolean = false,
                          val smoothScrollerProvider: SmoothScrollerProvider
                          = SmoothScrollerProvider.Default) {

    object Instant : ScrollBehavior(animated = false)

    object AnimatedLinear : ScrollBehavior(animated = true)

    /**
     * Every animated scroll lasts about durationMs, 500 by default, whatever the distance.
     */
    class AnimatedConstantTime(private val durationMs:Int = 500) : ScrollBehavior(animated = true,
            smoothScrollerProvider = SmoothScrollerProvider {
                ConstantTimeSmoothScroller(it, durationMs)
            })
}
