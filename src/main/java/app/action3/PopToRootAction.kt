/*
 * Serializable action that carries one animated flag inside Params. Equality, hashing and toString
 * depend only on params, so two actions with the same flag compare equal.
 */
package app.action3

import app.torvoza.Action
import kotlinx.serialization.Serializable

@Serializable
public class PopToRootAction(
    public val params: Params,
) : Action {
    /**
     * As a data class, Params compares by its animated value, which the outer equals relies on.
     */
    @Serializable
    public data class Params(
        public val animated: Boolean,
    )

    public override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is PopToRootAction) return false

        if (params != other.params) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = params.hashCode()
        return result
    }

    public override fun toString(): String {
        return "PopToRootAction(params=$params)"
    }
}
