/*
 * An action that names a template by id and carries values for its placeholders, decoded by
 * TemplatedActionSerializer. Equality and hashing use both templateId and params. Because of the
 * class check in equals, instances of different classes are never equal.
 */
package flex.actions.templated

import flex.core.model.Action

import kotlinx.serialization.Serializable

@Serializable(with = TemplatedActionSerializer::class)
class TemplatedAction(
    val templateId: String,
    val params: Map<String, Any>,
) : Action() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TemplatedAction

        if (templateId != other.templateId) return false
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = templateId.hashCode()
        // Combines both field hashes with the usual multiplier of 31, matching the fields compared
        // in equals.
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString(): String {
        return "TemplatedAction(templateId=$templateId, params=$params)"
    }
}
