/*
 * Narrows a JasonState to the paths listed under one tag name, where a tag is a tree of keys that
 * ends in leaves. filterObjectByTag walks that tree alongside the object. It keeps only the keys
 * the tree names, and it keeps a whole subtree wherever the tag reaches a leaf. filterState first
 * calls filterValue. For every other tag, it then keeps only the part of that tag's tree that
 * overlaps the chosen tag's tree.
 */
package jason.statham.tools

import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.model.JasonValue
import jason.statham.model.emptyJasonState
import jason.statham.model.emptyJasonValue
import jason.statham.model.isEmpty

/**
 * A Tree tag over a non-object node, or over a missing key, gives null, so the caller drops that
 * key.
 */
private fun filterNodeByTag(node: JasonNode?, tags: JasonTags.Node): JasonNode? = when (tags) {
    is JasonTags.Leaf -> node
    is JasonTags.Tree -> when (node) {
        is JasonObject -> filterObjectByTag(node, tags)
        else -> null
    }
}

private fun filterObjectByTag(node: JasonObject, tags: JasonTags.Node): JasonObject {
    return when (tags) {
        is JasonTags.Tree -> JasonObject(tags.content.mapNotNull { (key, value) ->
            filterNodeByTag(node.content[key], value)?.let {
                Pair(key, it)
            }
        }.toMap())
        is JasonTags.Leaf -> node
    }
}

fun JasonState.filterState(tag: String): JasonState {
    val value = this.filterValue(tag)
    // An empty result returns an empty state, so no tags are carried over.
    if (value.isEmpty) return emptyJasonState()
    val newTags = mutableMapOf<String, JasonTags.Node>()
    this.tags.tags[tag]?.also { newTags[tag] = it }
    val pathIntersections = this.tags.tags.map {
        if (it.key != tag) {
            // Example: other tag Leaf and chosen tag Tree{a} give Tree{a}, because a leaf covers
            // everything below it.
            val intersection = pathsIntersection(it.value, this.tags.tags[tag])
            if (validateTag(intersection)) newTags[it.key] = intersection!!
        }
    }
    return JasonState(value, JasonTags(newTags))
}

fun JasonState.filterValue(tag: String): JasonValue {
    return this.tags.tags[tag]?.let {
        JasonValue(filterObjectByTag(this.value.content, it))
    } ?: emptyJasonValue()
}

private fun pathsIntersection(lhs: JasonTags.Node?, rhs: JasonTags.Node?): JasonTags.Node? {
    if (lhs == null && rhs == null) return null
    return if (lhs is JasonTags.Tree && rhs is JasonTags.Tree) {
        val keys = lhs.content.keys.toSet() intersect rhs.content.keys
        val content = keys.mapNotNull { key ->
            pathsIntersection(lhs.content[key], rhs.content[key])?.let { key to it }
        }.toMap()
        // If the keys overlap but every child intersection is null, this still returns a Tree with
        // empty content, which validateTag then rejects.
        return if (keys.isNotEmpty()) JasonTags.Tree(content) else null
    } else if (lhs is JasonTags.Leaf) {
        rhs
    } else if (lhs is JasonTags.Tree && rhs is JasonTags.Leaf) {
        lhs
    } else {
        null
    }
}

private fun validateTag(node: JasonTags.Node?): Boolean {
    if (node == null) return false
    if ((node as? JasonTags.Tree)?.content?.isNotEmpty() == true) return true
    if ((node as? JasonTags.Leaf)?.content?.isNotEmpty() == true) return true
    return false
}
