/*
 * Name-to-value store with eight buckets chosen by the low three bits of a CharBuffer's hash, each
 * bucket holding parallel key and value lists that are searched linearly. Key buffers stored here
 * belong to the store until clear hands them back to the context's pool.
 */
package jason.statham.core

import jason.statham.interpreter.Context

private const val BUCKET_COUNT = 8

private const val BUCKET_MASK = BUCKET_COUNT - 1

class Variables {
    private val buckets = Array(BUCKET_COUNT) { KeysToValues() }

    fun clear(context: Context) {
        repeat(buckets.size) { i ->
            buckets[i].clear(context)
        }
    }

    fun dump(): Map<String, Any?> {
        val variables = mutableMapOf<String, Any?>()

        buckets.forEach { keysToValues ->
            repeat(keysToValues.keys.size) { i ->
                variables[keysToValues.keys[i].dump()] = keysToValues.values[i]
            }
        }

        return variables
    }

    operator fun get(key: CharBuffer): Any? {
        // With the key ab (hash 3105), 3105 and 7 = 1 selects bucket 1.
        val bucketNumber = key.hashCode() and BUCKET_MASK
        val bucket = buckets[bucketNumber]

        repeat(bucket.keys.size) { i ->
            if (bucket.keys[i] == key) {
                return bucket.values[i]
            }
        }

        return null
    }

    /**
     * Returns the passed key when it only updated an existing entry, so the caller can recycle
     * that duplicate buffer; returns null when the key was stored and now belongs to this map.
     */
    operator fun set(key: CharBuffer, value: Any): CharBuffer? {
        val bucketNumber = key.hashCode() and BUCKET_MASK
        val bucket = buckets[bucketNumber]

        repeat(bucket.keys.size) { i ->
            if (bucket.keys[i] == key) {
                bucket.values[i] = value
                return key
            }
        }

        bucket.keys.append(key)
        bucket.values.append(value)
        return null
    }

    class KeysToValues {
        val keys = DirtyList<CharBuffer>()

        val values = DirtyList<Any?>()

        fun clear(context: Context) {
            repeat(keys.size) { i ->
                context.recycleCharBuffer(keys[i])
            }

            keys.clear()
            values.clear()
        }
    }
}
