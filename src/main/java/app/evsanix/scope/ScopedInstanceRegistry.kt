package app.evsanix.scope

import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.reflect.KClass

/**
 * Stack of [Frame]s holding instances keyed by their class; lookups search the
 * newest frame first and fall back to the base frame.
 */
class ScopedInstanceRegistry {

    @Volatile
    private var baseFrame: Frame = Frame()
    private val frames = ConcurrentLinkedDeque<Frame>()

    internal fun pushFrame() {
        // Each push, the first too, adds a new frame above the base frame, which stays in place.
        frames.addLast(Frame())
    }

    internal fun popFrame() {
        frames.pollLast()
    }

    /**
     * The newest frame wins; baseFrame is consulted only when no stacked frame holds the key.
     */
    internal fun getInstance(key: KClass<*>): ScopedInstance? {
        val it = frames.descendingIterator()
        while (it.hasNext()) {
            val found = it.next().instances[key] as? ScopedInstance
            if (found != null) return found
        }
        return baseFrame.instances[key] as? ScopedInstance
    }

    /**
     * Removes only from the top frame, so an entry for the same class in a lower frame becomes
     * visible again.
     */
    internal fun removeInstance(key: KClass<*>) {
        (frames.peekLast() ?: baseFrame).instances.remove(key)
    }

    /**
     * Keys are each instance's runtime class, so of two instances of one class only the last one
     * is kept.
     */
    internal fun registerInstances(vararg instances: ScopedInstance) {
        (frames.peekLast() ?: baseFrame).instances.putAll(instances.associateBy { it::class })
    }
}
