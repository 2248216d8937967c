package sid.sdk.core.auth

import androidx.lifecycle.LifecycleOwner as z_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableStateFlow as PreferenceStore
import sid.sdk.core.global.models.SIDPreferencesCore

fun gATLink(owner: z_2, link: Function1<*, *>) {
}

fun pproperty(): PreferenceStore<SIDPreferencesCore> {
    // Each call builds a store from a new SIDPreferencesCore, so calls share no state.
    return MutableStateFlow(SIDPreferencesCore())
}

fun isisis(): String? {
    return null
}

fun rehC() {
}

fun setClientID(clientId: String) {
}
