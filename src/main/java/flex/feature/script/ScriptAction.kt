/*
 * Serializable action that pairs a JasonScript with an optional map of named Actions; both need
 * contextual serializers when decoding.
 */
package flex.feature.script

import flex.core.model.Action
import jason.statham.JasonScript
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ScriptAction(
    val script: @Contextual JasonScript,
    val effects : Map<String, @Contextual Action>?
) : Action()
