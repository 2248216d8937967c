package flex.trim.memory

import kotlinx.serialization.Serializable

/**
 * Represents priority in memory
 */
@Serializable
enum class MemoryPriority {
    /**
     * Serialized by constant name, so renaming an entry changes the json format.
     */
    HIGH,
    LOW
}
