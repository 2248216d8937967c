/*
 * Builds a JasonPath from a plain list: each String becomes a Key, each Int or Long becomes an
 * Index.
 */
package jason.statham.tools

import jason.statham.model.JasonPath

fun JasonPath.Companion.from(list: List<Any?>): JasonPath {
	// Null or any other type throws IllegalArgumentException.
	fun Any?.toFragment(): JasonPath.Fragment = when (this) {
		is String -> JasonPath.Key(this)
		is Int -> JasonPath.Index(this)
		is Long -> JasonPath.Index(toInt())
		else -> throw IllegalArgumentException("Unsupported fragment of type ${JasonPath::class.simpleName}")
	}

	return JasonPath(list.map { it.toFragment() })
}
