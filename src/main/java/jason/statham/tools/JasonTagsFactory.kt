/*
 * Builds JasonTags from plain nested maps, and nests each top-level tree of a JasonTags under the
 * keys of a JasonPath.
 */
package jason.statham.tools

import jason.statham.model.JasonPath
import jason.statham.model.JasonTags

fun JasonTags.Companion.from(map: Map<String, Any>): JasonTags =
  map.mapValues { (_, value) -> wrap(value) }
    .let(::JasonTags)

fun JasonTags.Companion.makeTags(path: JasonPath, tags: JasonTags): JasonTags {
  // Reversed so that wrapping starts from the innermost key of the path
  val keys = path.fragments.map { fragment ->
    require(fragment is JasonPath.Key) { "Expected JasonPath.Key because the path for tags consists of string keys but actual value is $fragment" }
    fragment.key
  }.reversed()

  // The fold wraps each top-level tree separately, so for path a.b and tree t the reversed keys
  // give Tree(a -> Tree(b -> t)).
  return tags.tags.mapValues { (_, tree) ->
    keys.fold(tree) { acc, key ->
      JasonTags.Tree(mapOf(key to acc))
    }
  }.let(::JasonTags)
}

/**
 * Strings become leaves and maps recurse, while anything else, such as numbers or lists, throws
 * IllegalArgumentException.
 */
private fun wrap(value: Any): JasonTags.Node =
  when (value) {
    is String -> JasonTags.Leaf(value)
    is Map<*, *> -> {
      @Suppress("UNCHECKED_CAST")
      wrap(value as Map<String, Any>)
    }
    else -> throw IllegalArgumentException("Unsupported tag tree node '$value'")
  }

private fun wrap(value: Map<String, Any>): JasonTags.Tree = value.mapValues { (_, v) -> wrap(v) }.let(JasonTags::Tree)
