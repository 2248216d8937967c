/*
 * Builds a JasonValue by wrapping a JasonObject created from a plain map.
 */
package jason.statham.tools

import jason.statham.model.JasonObject
import jason.statham.model.JasonValue

fun JasonValue.Companion.from(map: Map<String, Any>): JasonValue = JasonObject.from(map).let(::JasonValue)
