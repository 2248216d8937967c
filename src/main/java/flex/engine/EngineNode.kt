/*
 * Wraps a DocumentEngine so that equality and hashing depend only on the engine's id, not on
 * object identity.
 */
package flex.engine

internal class EngineNode(val documentEngine: DocumentEngine) {

    override fun equals(other: Any?): Boolean {
        if (other !is EngineNode) return false

        return this.documentEngine.id == other.documentEngine.id
    }

    override fun hashCode(): Int = documentEngine.id.hashCode()
}
