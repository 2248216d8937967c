/*
 * Pools detached Div2Views keyed by a type string: callers take a view with getView and return it
 * with cacheView. lruOrder tracks recently requested types and caps how many types are kept, while
 * maxViewCountBySize caps each type's list. Views that are dropped are cleaned up with their
 * handler released, and the whole pool is emptied when the owner is destroyed.
 */
package flex.section.evsanix.cache

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import div.context.DivContextFactory
import app.view.bindings.Div2ViewFactory
import java.util.HashMap
import java.util.LinkedList

class Div2ViewCache(
    private val div2ContextProvider: DivContextFactory,
    private val div2ViewFactory: Div2ViewFactory,
    private val lifecycleOwner: LifecycleOwner,
    private val maxTypeCount: Int,
    private val maxViewCountBySize: Int,
) : DefaultLifecycleObserver {

    /**
     * Set once the cache getter registers this observer, and reset on destroy so that the next
     * cache access registers it again.
     */
    private var observingLifecycle = false

    // Any access to the cache makes sure it is cleared when the owner is destroyed
    private val cache = HashMap<String, LinkedList<CachedDiv2View>>()
        get() {
            ensureLifecycleSubscription()
            return field
        }

    private val lruOrder = LinkedList<String>()

    fun cacheView(cachedView: CachedDiv2View) {
        val type = cachedView.type

        // A view is kept only if its type is still in lruOrder and its list is below the cap; with
        // a cap of 25, a 26th view of one type is cleaned up instead.
        if (type !in lruOrder || cache[type]?.size ?: 0 >= maxViewCountBySize){
            cachedView.releaseHandler()
            cachedView.cleanup()
            return
        }

        cachedView.view.releaseMedia()
        cache.getOrPut(type) { LinkedList() }.add(cachedView)
    }

    fun getView(context: Context, type: String): CachedDiv2View {
        // Moving the type to the tail marks it as most recent, so the head is always the eldest
        // type.
        lruOrder.remove(type)
        lruOrder.add(type)

        while (lruOrder.size > maxTypeCount) {
            evictOldestType()
        }

        // Reuses the oldest pooled view of this type; otherwise it builds a new one and detaches
        // it from the parent the factory placed it in.
        return cache[type]
            ?.removeFirstOrNull()
            ?: CachedDiv2View(
                type = type,
                view = div2ViewFactory.create(
                    div2ContextProvider.create(context, lifecycleOwner),
                    ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                ).divView.also { (it.parent as ViewGroup).removeView(it) },
            )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        clear()
        observingLifecycle = false
    }

    private fun ensureLifecycleSubscription() {
        if (observingLifecycle) return
        lifecycleOwner.lifecycle.addObserver(this)
        observingLifecycle = true
    }

    private fun <T> Map<T, List<*>>.getSizeByTypeOrNull(type: T): Int {
        return get(type)?.size ?: 0
    }

    private fun evictOldestType() {
        val eldestKey = lruOrder.removeFirstOrNull() ?: return
        val views = cache.remove(eldestKey)

        views?.forEach {
            it.releaseHandler()
            it.cleanup()
        }
    }

    private fun clear() {
        cache.forEach { (_, u) ->
            u.forEach {
                it.releaseHandler()
                it.cleanup()
            }
        }
        cache.clear()
        lruOrder.clear()
    }
}
