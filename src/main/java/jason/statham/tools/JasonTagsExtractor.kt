/*
 * Turns JasonTags into plain nested maps: each Tree becomes a map of its converted children, and
 * each Leaf becomes its content.
 */
package jason.statham.tools

import jason.statham.model.JasonTags

fun JasonTags.extract(): Map<String, Any> =
  tags.mapValues { (_, tree) -> tree.extract() }

private fun JasonTags.Tree.extractTree(): Map<String, Any> =
  content.mapValues { (_, node) -> node.extract() }

private fun JasonTags.Node.extract(): Any =
  when (this) {
    is JasonTags.Tree -> extractTree()
    is JasonTags.Leaf -> content
  }
