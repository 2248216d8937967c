/*
 * Gives the serializer for a binding method type named by a string.
 */
package flex.extension.evsanix

import kotlinx.serialization.KSerializer
import app.serializer.SerializerSelector

class BindingMethodSerializerSelector : SerializerSelector {

    /**
     * Names must match exactly, and any other name returns null.
     */
    override fun select(element: String): KSerializer<*>? {
        return when (element) {
            "SyncBindingMethod" -> SyncBindingMethod.serializer()
            "AsyncBindingMethod" -> AsyncBindingMethod.serializer()
            else -> null
        }
    }
}
