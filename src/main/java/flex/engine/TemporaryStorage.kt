/*
 * Keeps values in memory under random UUID labels: persist returns the label, and obtain and clear
 * then use it.
 */
package flex.engine

import java.util.UUID

open class TemporaryStorage<T : Any> {
    private val values = linkedMapOf<String, T>()

    private fun generateLabel(): String = UUID.randomUUID().toString()

    fun clear(label: String) {
        values.remove(label)
    }

    /**
     * Returns null if the label was never issued or has been cleared.
     */
    fun obtain(label: String): T? = values[label]

    fun persist(value: T): String {
        val label = generateLabel()

        values[label] = value

        return label
    }
}
