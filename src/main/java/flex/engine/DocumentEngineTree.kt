/*
 * Records child-to-parent links between DocumentEngine instances, plus parents waiting for engines
 * that do not exist yet. addEnginePromise stores a parent under a PromiseKey, and a later
 * addEngine with that key takes the parent out and links the new engine to it. removeEngine drops
 * the promises that point at the engine and relinks its children before unlinking it.
 */
package flex.engine

import flex.engine.command.parentAction.PromiseKey

internal open class DocumentEngineTree {

    /**
     * Maps each child node to its parent node; an engine added without a parent gets no entry.
     */
    private val enginesMap: HashMap<EngineNode, EngineNode> = hashMapOf()

    private val promises: MutableMap<PromiseKey, DocumentEngine> = linkedMapOf()

    fun addEngine(
        documentEngine: DocumentEngine,
        parentEngine: DocumentEngine? = null,
    ) {
        val engineNode = EngineNode(documentEngine)

        if (enginesMap.containsKey(engineNode)) {
            error(message = "Engine with key: ${documentEngine.id} already exists in tree")
        }

        if (documentEngine == parentEngine) {
            error(message = "Engine cannot be its own parent")
        }

        if (parentEngine != null) {
            enginesMap[engineNode] = EngineNode(parentEngine)
        }
    }

    fun addEnginePromise(promiseKey: PromiseKey, parent: DocumentEngine) {
        promises.put(promiseKey, parent)
    }

    fun addEngine(promiseKey: PromiseKey, documentEngine: DocumentEngine) {
        // An unknown or already used key yields null, so the engine is added with no parent link.
        val parentEngine: DocumentEngine? = promises.remove(key = promiseKey)

        addEngine(
            documentEngine = documentEngine,
            parentEngine = parentEngine,
        )
    }

    fun getParentFor(documentEngine: DocumentEngine): DocumentEngine? {
        val engineNode = EngineNode(documentEngine)

        return enginesMap[engineNode]?.documentEngine
    }

    fun removeEngine(documentEngine: DocumentEngine): Boolean {
        // Promises are matched by engine id rather than by instance.
        promises.filter { it.value.id == documentEngine.id }
            .keys
            .let { keys: Set<PromiseKey> ->
                promises.keys.removeAll(keys)
            }

        val node = EngineNode(documentEngine)
        val parentNode = enginesMap.remove(node)
        var isParent = parentNode != null

        // Children of the removed engine move to its parent, or are dropped when it had none.
        for ((keyNode, valueNode) in enginesMap.entries.toList()) {
            // The loop walks a toList copy, so entries can be replaced or removed here without
            // breaking iteration.
            if (valueNode == node) {
                if (parentNode == null) {
                    isParent = enginesMap.remove(keyNode) != null || isParent
                } else {
                    enginesMap[keyNode] = parentNode
                }
            }
        }

        // Example: with B→A and C→B, removing B relinks C to A and returns true; removing an
        // engine with no parent and no children returns false.
        return isParent
    }
}
