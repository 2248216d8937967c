/*
 * Keeps a set of request listeners and asks them for shared elements. A listener added twice is
 * stored once, and clear drops them all.
 */
package flex.engine.transition

class SharedElementsProvider {
    private val listeners = mutableSetOf<RequestListener>()

    fun addListener(requestListener: RequestListener) {
        listeners.add(requestListener)
    }

    fun clear() {
        listeners.clear()
    }

    fun removeListener(requestListener: RequestListener) {
        listeners.remove(requestListener)
    }

    /**
     * The lazy sequence stops at the first non-null answer, so later listeners are not called, and
     * the set keeps insertion order.
     */
    fun requestSharedElements(
        elementsProviderId: String,
        sharedElementTags: List<String>,
    ): SharedElementsHolder? = listeners.asSequence()
        .mapNotNull { it.onRequestSharedElements(elementsProviderId, sharedElementTags) }
        .firstOrNull()

    interface RequestListener {
        fun onRequestSharedElements(
            elementsProviderId: String,
            sharedElementTags: List<String>,
        ): SharedElementsHolder?
    }
}
