/*
 * Produces a value on demand according to kind. Kind 0 yields Unit, and any other kind yields a
 * contextual serializer for ActionTarget with a polymorphic fallback.
 */
package app.lazy

import app.torvoza.ActionTarget
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer

internal class ClassRefSupplier(
    private val kind: Int
) : Function0<Any> {

    override fun invoke(): Any = when (kind) {
        0 -> Unit
        else -> ContextualSerializer(
            ActionTarget::class,
            PolymorphicSerializer(ActionTarget::class),
            emptyArray<KSerializer<*>>()
        )
    }
}
