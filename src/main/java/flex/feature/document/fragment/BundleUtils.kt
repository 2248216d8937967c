/*
 * Copies each map entry into a Bundle under its own key, picking the typed put call from the
 * value's runtime type.
 */
package flex.feature.document.fragment

import android.os.Bundle

fun Bundle.putCustomProps(customProps: Map<String, Any>) {
    // An entry whose value matches none of the listed types, such as a nested map, is not put into
    // the bundle.
    customProps.forEach { entry: Map.Entry<String, Any> ->
        when (entry.value) {
            is Int -> putInt(entry.key, entry.value as Int)
            is String -> putString(entry.key, entry.value as String)
            is Boolean -> putBoolean(entry.key, entry.value as Boolean)
            is Double -> putDouble(entry.key, entry.value as Double)
            is Long -> putLong(entry.key, entry.value as Long)
            is Float -> putFloat(entry.key, entry.value as Float)
            is ArrayList<*> -> putStringArrayList(entry.key, entry.value as ArrayList<String>)
        }
    }
}
