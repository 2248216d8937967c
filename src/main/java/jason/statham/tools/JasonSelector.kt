/*
 * Walks a JasonState along a JasonPath. select folds the fragments over the value tree, using a
 * Key to step into an object and an Index to step into an array. selectTags runs the same kind of
 * walk over each named tag tree and keeps only the walks that resolve.
 */
package jason.statham.tools

import jason.statham.model.JasonArray
import jason.statham.model.JasonBoolean
import jason.statham.model.JasonFloat64
import jason.statham.model.JasonInt64
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonString
import jason.statham.model.JasonTags

/**
 * An empty path returns the root content. A missing key, an out-of-range index or a step past a
 * scalar yields null, while a fragment of the wrong kind throws; for example, ["a", 1] on
 * {"a":[x,y]} gives y.
 */
fun JasonState.select(path: JasonPath): JasonNode? =
	path.fragments.fold(value.content as JasonNode?) { node, fragment ->
		when (node) {
			is JasonObject -> node.content[
				when (fragment) {
					is JasonPath.Key -> fragment.key
					is JasonPath.Index -> throw IllegalArgumentException("Expected ${JasonPath.Key::class.simpleName} but actual value is $fragment")
				}
			]
			is JasonArray -> when (fragment) {
				is JasonPath.Index -> if (fragment.index >= 0 && fragment.index < node.content.size) node.content[fragment.index] else null
				is JasonPath.Key -> throw IllegalArgumentException("Expected ${JasonPath.Index::class.simpleName} but actual value is $fragment")
			}
			is JasonBoolean -> null
			is JasonFloat64 -> null
			is JasonInt64 -> null
			is JasonString -> null
			// Once the walk reaches null, every later fragment keeps it null.
			null -> null
		}
	}

// A leaf ends the walk and is returned as the tag for the whole path.
private fun selectTag(start: JasonTags.Node, path: JasonPath): JasonTags.Node? =
	path.fragments.fold(start as JasonTags.Node?) { node, fragment ->
		when (node) {
			is JasonTags.Leaf -> node
			is JasonTags.Tree -> node.content[
				when (fragment) {
					is JasonPath.Key -> fragment.key
					is JasonPath.Index -> throw IllegalArgumentException("Expected JasonPath.Fragment.Key, but actual value is $fragment")
				}
			]
			null -> null
		}
	}

/**
 * Tag names whose walk yields null are left out of the resulting map.
 */
fun JasonState.selectTags(path: JasonPath) = JasonTags(
	tags.tags
		.mapNotNull { entry -> selectTag(entry.value, path)?.let { entry.key to it } }
		.toMap()
)
