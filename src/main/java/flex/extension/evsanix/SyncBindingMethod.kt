/*
 * A stateless serializable BindingMethod whose instances all compare equal to each other, share
 * one hash derived from the class, and print as the bare class name.
 */
package flex.extension.evsanix

import kotlinx.serialization.Serializable

@Serializable
public class SyncBindingMethod : BindingMethod() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        return true
    }

    override fun hashCode(): Int {
        return this::class.hashCode()
    }

    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
