/*
 * Shared data slice carrying a document's memory priority; merging prefers the incoming priority
 * slice, and equality compares only the priority.
 */
package flex.trim.memory

import flex.core.model.SharedData

/**
 * Shared data slice for [MemoryPriority] data inside the Flex document json
 */
class DocumentMemoryPriority(val priority: MemoryPriority) : SharedData.Slice {
    override fun merge(slice: SharedData.Slice): SharedData.Slice {
        // The last slice wins: another DocumentMemoryPriority replaces this one, while any other
        // slice type leaves this one unchanged.
        return if (slice is DocumentMemoryPriority) {
            slice
        } else this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocumentMemoryPriority

        return priority == other.priority
    }

    override fun hashCode(): Int {
        return priority.hashCode()
    }
}
