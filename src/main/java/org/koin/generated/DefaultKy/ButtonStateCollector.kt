package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.FlowCollector
import sid.sdk.core.auth.view.SIDButton

/** Hides the button when the config blocks this SDK version (the same version CheckConfigUseCase checks). */
class ButtonStateCollector(private val button: SIDButton) : FlowCollector<ConfigModel> {
    override suspend fun emit(value: ConfigModel) {
        if (value.versionData.androidCheck.errorSet.contains("1.3.1")) button.hideAction()
    }
}
