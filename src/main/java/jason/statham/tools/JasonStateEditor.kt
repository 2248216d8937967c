package jason.statham.tools

import jason.statham.model.JasonArray
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.model.JasonValue
import jason.statham.model.emptyJasonObject

/**
 * Puts [node] at [path], creating missing objects and arrays on the way, and merges [tags] (rooted
 * at the state's root) into the state's tags.
 */
fun JasonState.assign(path: JasonPath, node: JasonNode, tags: JasonTags): JasonState =
    JasonState(update(path) { node }, mergeTags(this.tags, tags))

/**
 * Like [assign], with [tags] given relative to [path]: they are nested under the path's keys.
 */
fun JasonState.assignNodeWithDescendingTags(path: JasonPath, node: JasonNode, tags: JasonTags): JasonState =
    assign(path, node, JasonTags.makeTags(path, tags))

/**
 * Adds [node] at the end of the array at [path]; a missing array is created.
 */
fun JasonState.append(path: JasonPath, node: JasonNode): JasonState = copy(value = update(path) {
    when (it) {
        null -> JasonArray(listOf(node))
        is JasonArray -> JasonArray(it.content + node)
        else -> throw IllegalArgumentException("Expected array but actual node is $it")
    }
})

/**
 * Removes the node at [path]; a missing one leaves the state as it is.
 */
fun JasonState.deleteNode(path: JasonPath): JasonState =
    if (select(path) == null) this else copy(value = update(path) { null })

private fun JasonState.update(path: JasonPath, change: (JasonNode?) -> JasonNode?): JasonValue {
    val root = value.content.update(path.fragments, 0, change) ?: emptyJasonObject()
    require(root is JasonObject) { "Expected object at the root but actual node is $root" }
    return JasonValue(root)
}

/**
 * Rebuilds the nodes along the path; a null from [change] removes the node.
 */
private fun JasonNode?.update(
    fragments: List<JasonPath.Fragment>,
    at: Int,
    change: (JasonNode?) -> JasonNode?,
): JasonNode? {
    if (at == fragments.size) return change(this)
    return when (val fragment = fragments[at]) {
        is JasonPath.Key -> {
            val content = when (this) {
                null -> emptyMap()
                is JasonObject -> content
                else -> throw IllegalArgumentException("Expected object at $fragment but actual node is $this")
            }
            val child = content[fragment.key].update(fragments, at + 1, change)
            JasonObject(if (child == null) content - fragment.key else content + (fragment.key to child))
        }
        is JasonPath.Index -> {
            val content = when (this) {
                null -> emptyList()
                is JasonArray -> content
                else -> throw IllegalArgumentException("Expected array at $fragment but actual node is $this")
            }
            val list = content.toMutableList()
            val child = list.getOrNull(fragment.index).update(fragments, at + 1, change)
            when {
                fragment.index < 0 || fragment.index > list.size ->
                    throw IllegalArgumentException("Index ${fragment.index} is out of array size ${list.size}")
                child == null -> if (fragment.index < list.size) list.removeAt(fragment.index)
                fragment.index < list.size -> list[fragment.index] = child
                else -> list.add(child)
            }
            JasonArray(list)
        }
    }
}

private fun mergeTags(old: JasonTags, new: JasonTags): JasonTags =
    JasonTags(old.tags + new.tags.mapValues { (name, node) -> old.tags[name]?.let { mergeNode(it, node) } ?: node })

/**
 * A leaf covers everything below it, so it wins over a tree.
 */
private fun mergeNode(old: JasonTags.Node, new: JasonTags.Node): JasonTags.Node = when {
    old is JasonTags.Tree && new is JasonTags.Tree -> JasonTags.Tree(
        old.content + new.content.mapValues { (key, node) -> old.content[key]?.let { mergeNode(it, node) } ?: node }
    )
    new is JasonTags.Leaf -> new
    else -> old
}
