/*
 * Converts a JasonNode tree into plain Kotlin values by recursion: objects become maps with the
 * same keys, arrays become lists, and scalar nodes yield their content.
 */
package jason.statham.tools

import jason.statham.model.JasonArray
import jason.statham.model.JasonBoolean
import jason.statham.model.JasonFloat64
import jason.statham.model.JasonInt64
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonString

fun JasonNode.extract(): Any? {
    return when (this) {
        is JasonObject -> this.extractObject()
        is JasonArray -> this.extractArray()
        is JasonInt64 -> this.content
        is JasonFloat64 -> this.content
        is JasonString -> this.content
        is JasonBoolean -> this.content
    }
}

private fun JasonArray.extractArray(): List<Any?> = this.content.map { it.extract() }

/**
 * mapValues keeps the content map's key order in the result.
 */
private fun JasonObject.extractObject() = this.content.mapValues { it.value.extract() }
