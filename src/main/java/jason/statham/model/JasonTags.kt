package jason.statham.model

/**
 * Named tags, each a tree of object keys: a [Leaf] marks the whole subtree below its key.
 */
data class JasonTags(val tags: Map<String, Node>) {
    sealed interface Node

    data class Tree(val content: Map<String, Node>) : Node

    data class Leaf(val content: String) : Node

    companion object
}

fun emptyJasonTags(): JasonTags = JasonTags(emptyMap())
