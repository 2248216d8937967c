/*
 * Builds a JasonState from raw maps, converting the value and the tags through their own from
 * factories.
 */
package jason.statham.tools

import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.model.JasonValue

fun JasonState.Companion.from(value: Map<String, Any>, tags: Map<String, Any>) = JasonState(
	value = JasonValue.from(value),
	tags = JasonTags.from(tags)
)
