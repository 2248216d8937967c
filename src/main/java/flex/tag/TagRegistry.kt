/*
 * Keeps an ordered list of tag strings and, after each change, notifies registered listeners with
 * a copy of the full list. Both lists are copy-on-write, so a listener can be added or removed
 * while a notification loop is running.
 */
package flex.tag

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Регистр тэгов
 *
 * Тэг - это строка, описывающая некоторый структурный факт об экране
 *
 * К примеру, набор фактов о том, что данный окран загружен из сети, кеша или из fallback
 */
public open class TagRegistry {

    /**
     * Duplicates are kept: adding the same tag twice stores it twice.
     */
    private val tags = CopyOnWriteArrayList<String>()

    private val listeners = CopyOnWriteArrayList<Listener>()

    private fun notifyListeners() {
        // The snapshot is taken once, so every listener in this round receives the same list.
        val currentTags = getTags()
        for (listener in listeners) {
            listener.onTagsChanged(currentTags)
        }
    }

    public fun addAllTags(tags: List<String>) {
        // Empty input changes nothing and sends no notification.
        if (tags.isEmpty()) return
        this.tags.addAll(tags)
        notifyListeners()
    }

    public fun addListener(listener: Listener) {
        listeners.add(listener)
        // A new listener is called right away with the current tags, even when the list is empty.
        listener.onTagsChanged(getTags())
    }

    public fun addTag(tag: String) {
        // Unlike addAllTags with an empty list, this always notifies, even when the tag is already
        // present.
        tags.add(tag)
        notifyListeners()
    }

    public fun clear() {
        // Clearing an empty registry sends no notification.
        if (tags.isEmpty()) return
        tags.clear()
        notifyListeners()
    }

    /**
     * Returns a copy, so changing it does not affect the registry.
     */
    public fun getTags(): List<String> = ArrayList(tags)

    public fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    public fun interface Listener {

        public fun onTagsChanged(tags: List<String>)

    }

    public companion object {
        public const val FROM_CACHE: String = "fromCache"
        public const val FROM_NETWORK: String = "fromNetwork"
        public const val FROM_FALLBACK: String = "fromFallback"
        public const val SCREEN_IS_BROKEN: String = "screenIsBroken"
        public const val IS_PRELOAD: String = "isPreload"
    }

}
