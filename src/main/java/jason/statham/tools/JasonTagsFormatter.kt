/*
 * Renders JasonTags as indented JSON-like text, quoting keys and leaf contents without escaping
 * them; each line is prefixed by one indent copy per nesting level.
 */
package jason.statham.tools

import jason.statham.model.JasonTags

fun JasonTags.formatToString(indent: String, depth: Int = 0): String {
  val sb = StringBuilder()
  sb.append("{\n")
  for ((index, entry) in tags.entries.withIndex()) {
    val (key, node) = entry
    if (index > 0) sb.append(",\n")
    repeat(depth + 1) { sb.append(indent) }
    sb.append("\"$key\": ")
    sb.appendNode(node, indent, depth + 1)
  }
  // With no tags, the output is an opening brace, a newline and a closing brace, whereas an empty
  // nested Tree prints {} via appendTree.
  sb.append('\n')
  repeat(depth) { sb.append(indent) }
  sb.append("}")
  return sb.toString()
}

private fun StringBuilder.appendNode(node: JasonTags.Node, indent: String, depth: Int) {
  when (node) {
    is JasonTags.Tree -> appendTree(node, indent, depth)
    is JasonTags.Leaf -> append("\"${node.content}\"")
  }
}

private fun StringBuilder.appendTree(node: JasonTags.Tree, indent: String, depth: Int) {
  if (node.content.isEmpty()) {
    append("{}")
    return
  }

  append("{\n")
  for ((index, entry) in node.content.entries.withIndex()) {
    val (key, v) = entry
    repeat(depth + 1) { append(indent) }
    append("\"$key\": ")
    appendNode(v, indent, depth + 1)
    // The comma goes after every entry but the last, so there is never a trailing comma.
    if (index + 1 < node.content.size) append(",")
    append("\n")
  }
  repeat(depth) { append(indent) }
  append("}")
}
