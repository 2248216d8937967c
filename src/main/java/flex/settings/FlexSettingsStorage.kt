/*
 * A process-wide settings store keeps one value per class, plus a second table of values keyed by
 * class and an inner key. Both tables are concurrent hash maps inside a single shared instance.
 * The reified inline overloads take the class from the type argument and delegate to the
 * KClass-based methods. Lookups cast without checking, so the caller's type argument must match
 * what was stored.
 */
package flex.settings

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

public class FlexSettingsStorage private constructor() {

    public companion object {
        /**
         * The constructor is private, so every caller shares the state of this one instance.
         */
        public val instance: FlexSettingsStorage = FlexSettingsStorage()
    }

    /**
     * Holds one value per KClass; put replaces any earlier value for the same class.
     */
    private val entries = ConcurrentHashMap<KClass<*>, Any>()

    // Настройки, которые хранятся по дополнительному ключу внутри своего класса
    private val kvEntries = ConcurrentHashMap<KClass<*>, ConcurrentHashMap<Any?, Any?>>()

    @Suppress("UNCHECKED_CAST")
    public fun <T> get(key: KClass<*>): T? {
        return entries[key] as T?
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T, K> getWithKey(key: KClass<*>, innerKey: K): T? {
        // ConcurrentHashMap rejects a null lookup key, so a null innerKey throws when the inner
        // map exists.
        return kvEntries[key]?.get(innerKey) as T?
    }

    public fun <T> put(key: KClass<*>, value: T) {
        // The value must be non-null, because !! throws NullPointerException for null.
        entries[key] = value!!
    }

    public inline fun <reified T : Any> putIfAbsent(block: () -> T) {
        // block is evaluated only when nothing is stored under T::class; an existing value is left
        // in place.
        if (get<T>() == null) {
            put(block())
        }
    }

    public fun <T, K> putWithKey(key: KClass<*>, innerKey: K, value: T) {
        // computeIfAbsent creates the inner map for this class atomically on first use. The inner
        // ConcurrentHashMap rejects a null innerKey or null value.
        val valueMap = kvEntries.computeIfAbsent(key) { ConcurrentHashMap() }
        valueMap?.put(innerKey, value)
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T> remove(key: KClass<*>, value: T): T? {
        // Returns whatever was stored for key, or null if nothing was stored.
        return entries.remove(key) as T?
    }

    @Suppress("UNCHECKED_CAST")
    public fun <T, K> removeWithKey(key: KClass<*>, innerKey: K): T? {
        // Returns null when the class has no inner map or the inner key is absent; an inner map
        // that becomes empty is kept.
        return kvEntries[key]?.remove(innerKey) as T?
    }

    public inline fun <reified T : Any> get(): T? {
        // T::class is the static type argument, so a value stored through put<Sub> is not found by
        // get<Base>.
        return get<T>(T::class)
    }

    public inline fun <reified T : Any, K> getWithKey(key: K): T? {
        return getWithKey<T, K>(T::class, key)
    }

    public inline fun <reified T : Any> put(setting: T) {
        put(T::class, setting)
    }

    public inline fun <reified T : Any, K> removeWithKey(key: K): T? {
        return removeWithKey<T, K>(T::class, key)
    }

    public inline fun <reified T : Any, K> putWithKey(key: K, setting: T) {
        putWithKey(T::class, key, setting)
    }

}
