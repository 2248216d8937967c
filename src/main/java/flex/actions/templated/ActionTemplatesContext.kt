/*
 * Shared-data slice holding action template JSON trees keyed by id; merging with a slice of
 * another type returns this unchanged.
 */
package flex.actions.templated

import flex.core.model.SharedData

import kotlinx.serialization.json.JsonElement

class ActionTemplatesContext(
    val actionTemplates: Map<String, JsonElement>
): SharedData.Slice {

    companion object {

        val EMPTY = ActionTemplatesContext(mapOf())
    }

    override fun merge(other: SharedData.Slice): SharedData.Slice {
        if (other !is ActionTemplatesContext) return this
        // On duplicate ids the other slice's entry wins, because Map plus keeps right-hand values.
        return ActionTemplatesContext(
            actionTemplates = actionTemplates + other.actionTemplates
        )
    }
}
