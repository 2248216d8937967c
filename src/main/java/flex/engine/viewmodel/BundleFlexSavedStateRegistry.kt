/*
 * Keeps Flex state in a Bundle owned by the caller, choosing a typed put call from each value's
 * runtime type.
 */
package flex.engine.viewmodel

import android.os.Bundle
import java.io.Serializable

/**
 * [FlexSavedStateRegistry] implementation which saves Flex state
 * to provided [bundle] instance.
 */
class BundleFlexSavedStateRegistry(private val bundle: Bundle) : FlexSavedStateRegistry {

    override fun <T> restoreState(key: String): T? {
        // The cast is unchecked, so a stored value of another type fails only where the caller
        // uses it.
        @Suppress("UNCHECKED_CAST")
        return bundle.get(key) as T?
    }

    override fun <T> saveState(key: String, state: T) {
        // Boolean, Int, Long and String are Serializable, so their branches must come before the
        // Serializable branch. Values matching no branch are saved as their toString(), and
        // restoreState then returns a String.
        when (state) {
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, state)
            is Int -> bundle.putInt(key, state)
            is Long -> bundle.putLong(key, state)
            is String -> bundle.putString(key, state)
            is Bundle -> bundle.putBundle(key, state)
            is Serializable -> bundle.putSerializable(key, state)
            else -> bundle.putString(key, state.toString())
        }
    }
}
