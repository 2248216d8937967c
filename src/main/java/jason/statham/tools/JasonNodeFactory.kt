/*
 * Builds JasonNode trees from plain Kotlin values, the reverse of extract. Maps become objects and
 * collections become arrays. Int and Float are widened into the 64-bit nodes, and any other type
 * throws IllegalArgumentException.
 */
package jason.statham.tools

import jason.statham.model.JasonArray
import jason.statham.model.JasonBoolean
import jason.statham.model.JasonFloat64
import jason.statham.model.JasonInt64
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonString

fun JasonNode.Companion.from(any: Any): JasonNode = any.wrapNode()

private fun Collection<Any>.wrapArray(): JasonArray = JasonArray(this.map { it.wrapNode() })

private fun Any.wrapNode(): JasonNode = when (this) {
    is Map<*, *> -> (this as Map<String, Any>).wrapObject()
    is Collection<*> -> (this as Collection<Any>).wrapArray()
    is Int -> JasonInt64(this.toLong())
    is Long -> JasonInt64(this)
    is Float -> JasonFloat64(this.toDouble())
    is Double -> JasonFloat64(this)
    is String -> JasonString(this)
    is Boolean -> JasonBoolean(this)
    else -> throw IllegalArgumentException("Unsupported for wrapping type ${this::class.java}")
}

private fun Map<String, Any>.wrapObject(): JasonObject =
    JasonObject(this.mapValues { it.value.wrapNode() })

fun JasonObject.Companion.from(map: Map<String, Any>): JasonObject = map.wrapObject()
