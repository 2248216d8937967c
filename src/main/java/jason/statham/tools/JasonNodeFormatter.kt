/*
 * Renders a JasonNode as indented JSON-like text. formatToString creates one StringBuilder, and
 * the private appenders recurse into it, with each nested level indented by one more copy of
 * indent. Objects and arrays put one entry per line, with commas between entries. Empty ones print
 * as {} or [].
 */
package jason.statham.tools

import jason.statham.model.JasonArray
import jason.statham.model.JasonBoolean
import jason.statham.model.JasonFloat64
import jason.statham.model.JasonInt64
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonString

/**
 * A non-zero depth indents inner lines and the closing bracket as if already nested, but the
 * opening bracket gets no indent.
 */
fun JasonNode.formatToString(indent: String, depth: Int = 0): String {
    val buffer = StringBuilder()
    buffer.appendNode(this, indent, depth)
    return buffer.toString()
}

private fun StringBuilder.appendNode(node: JasonNode, indent: String, depth: Int) {
    when (node) {
        is JasonObject -> appendObject(node, indent, depth)
        is JasonArray -> appendArray(node, indent, depth)
        is JasonString -> append("\"${node.content}\"")
        is JasonInt64 -> append(node.content)
        is JasonFloat64 -> append(node.content)
        is JasonBoolean -> append(node.content)
    }
}

private fun StringBuilder.appendObject(
    node: JasonObject,
    indent: String,
    depth: Int,
) {
    if (node.content.isEmpty()) {
        append("{}")
        return
    }

    append("{\n")
    var i = 0
    for ((key, value) in node.content) {
        // Example: with indent of two spaces at depth 0, each entry gets two spaces and the
        // closing brace gets none.
        repeat(depth + 1) { append(indent) }
        append("\"$key\": ")
        appendNode(value, indent, depth + 1)
        // i counts the entries written so far, so the comma is skipped only after the last entry.
        i++
        if (i < node.content.size) append(",")
        append("\n")
    }

    repeat(depth) { append(indent) }
    append("}")
}

private fun StringBuilder.appendArray(
    node: JasonArray,
    indent: String,
    depth: Int,
) {
    if (node.content.isEmpty()) {
        append("[]")
        return
    }

    append("[\n")
    for ((i, it) in node.content.withIndex()) {
        repeat(depth + 1) { append(indent) }
        appendNode(it, indent, depth + 1)
        if (i != node.content.lastIndex) append(",")
        append('\n')
    }

    repeat(depth) { append(indent) }
    append("]")
}
