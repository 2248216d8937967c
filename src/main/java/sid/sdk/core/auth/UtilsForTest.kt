/*
 * Top-level functions that either do nothing or return fixed values; isisis always returns null.
 */
package sid.sdk.core.auth

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import sid.sdk.core.global.models.SIDPreferencesCore

fun gATLink(owner: LifecycleOwner, link: Function1<*, *>) {
}

fun pproperty(): MutableStateFlow<SIDPreferencesCore> {
    // Each call builds a new flow, so callers never share state.
    return MutableStateFlow(SIDPreferencesCore())
}

fun isisis(): String? {
    return null
}

fun rehC() {
}

fun setClientID(clientId: String) {
}
