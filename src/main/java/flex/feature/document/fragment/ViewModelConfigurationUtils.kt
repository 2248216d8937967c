package flex.feature.document.fragment

import androidx.fragment.app.Fragment
import flex.core.query.DocumentQuery
import java.util.UUID

private fun createEngineKey(identifier: String): String = "engine_$identifier"

/**
 * Determines the ViewModel configuration based on fragment structure and query.
 * 
 * The logic varies depending on whether the fragment has a parent and whether
 * a query is provided. This affects both the ViewModelStoreOwner (scope) and
 * the key used to identify the ViewModel instance.
 * 
 * Cases:
 * 1. Child fragment + query present: Use parent as owner, key based on the query path
 * 2. Child fragment + no query: Use parent as owner, random unique key
 * 3. Root fragment: Use current fragment as owner, no key
 */
internal fun determineViewModelConfiguration(
    fragment: Fragment,
    query: DocumentQuery?
): ViewModelConfiguration = try {
    // Throws IllegalStateException when there is no parent fragment, which selects the root case
    // below.
    val parent = fragment.requireParentFragment()
    val key = if (query != null) {
        // Path "docs/a" gives key "engine_docs_a"; equal paths share one ViewModel in the parent's
        // store.
        createEngineKey(query.path.replace("/", "_"))
    } else {
        // A new key on every call, so this ViewModel is never shared with another call.
        createEngineKey(UUID.randomUUID().toString())
    }
    ViewModelConfiguration(parent, key)
} catch (e: IllegalStateException) {
    ViewModelConfiguration(fragment, null)
}
