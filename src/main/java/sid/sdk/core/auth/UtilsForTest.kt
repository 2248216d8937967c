package sid.sdk.core.auth

import androidx.lifecycle.z_2
import flow.ActivationStateFactory
import flow.PreferenceStore
import link.Function1
import sid.sdk.core.global.models.SIDPreferencesCore

fun gATLink(owner: z_2, link: Function1) {
}

fun pproperty(): PreferenceStore {
    // Each call builds a store from a new SIDPreferencesCore, so calls share no state.
    return ActivationStateFactory.create(SIDPreferencesCore())
}

fun isisis(): String? {
    return null
}

fun rehC() {
}

fun setClientID(clientId: String) {
}
