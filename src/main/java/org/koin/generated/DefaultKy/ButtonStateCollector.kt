package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.FlowCollector
import sid.sdk.core.auth.view.SIDButton

/** Hides the button when the config check blocks the login (a blacklisted partner or a blocked SDK version). */
class ButtonStateCollector(private val button: SIDButton) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) button.hideAction()
    }
}
