package org.koin.generated.DefaultKy

import flow.b0_2
import op.c_2

class SetPartnerPropertyCoroutine(
    private val repository: UiRamStorageCore,
    private val property: SidPreferenceHolder
) {

    suspend fun setPartnerProperty() {
        val mutexLock = repository.lock as c_2
        mutexLock.d()
        try {
            (repository.propertiesFlow as b0_2).g(property)
            Logger2.info(12, "UIRamStorageCoreImpl", "setPartnerProperty emit - $property")
        } finally {
            // Runs even if the emit throws, so the call before the try is always paired with this
            // one.
            mutexLock.f(null)
        }
    }
}
