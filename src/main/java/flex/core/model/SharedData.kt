/*
 * Holds shared-data slices keyed by their runtime class, at most one per class. merge builds a new
 * instance and delegates to Slice.merge on a key collision. take looks a slice up by class.
 */
package flex.core.model

import kotlin.reflect.KClass

/**
 * Различные shared данные.
 * Можно get набор shared данные зная тип.
 * Можно объединять с другими shared данными через [merge].
 */
public class SharedData(private val slices: Map<KClass<out Slice>, Slice>) {

    public interface Slice {
        public fun merge(slice: Slice): Slice
    }

    public companion object {
        public val EMPTY: SharedData = SharedData(emptyMap())
        /**
         * If the list has two slices of the same class, associateBy keeps the later one.
         */
        public fun create(slices: List<Slice>): SharedData = slices
            .associateBy { it::class }
            .let { SharedData(it) }
    }

    public fun merge(data: SharedData): SharedData {
        val merged = slices.toMutableMap()

        data.slices.forEach {
            val oldValue: Slice? = merged[it.key]

            merged[it.key] =
                if (oldValue != null) {
                    // The slice from this is the receiver and the slice from data is the argument.
                    oldValue.merge(it.value)
                } else {
                    it.value
                }
        }
        return SharedData(merged)
    }

    public inline fun <reified T : Slice> take(): T? {
        return take(
            T::class
        )
    }

    public fun <T : Slice> take(kClass: KClass<T>): T? {
        // Lookup is by exact runtime class, so a supertype key does not find a subclass slice.
        return slices[kClass] as? T
    }

    override fun toString(): String {
        return "SharedData(slices=$slices)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SharedData

        return slices == other.slices
    }

    override fun hashCode(): Int {
        return slices.hashCode()
    }
}
