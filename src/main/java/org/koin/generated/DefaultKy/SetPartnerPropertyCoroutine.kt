/*
 * Emits one partner property into the repository's properties flow while holding the repository's
 * lock, then logs it.
 */
package org.koin.generated.DefaultKy


class SetPartnerPropertyCoroutine(
    private val repository: UiRamStorageCore,
    private val property: PartnerPropertyCore
) {

    suspend fun setPartnerProperty() {
        val mutexLock = repository.lock
        mutexLock.lock()
        try {
            repository.propertiesFlow.emit(property)
            Logger2.info(tag = "UIRamStorageCoreImpl", message = "setPartnerProperty emit - $property")
        } finally {
            mutexLock.unlock()
        }
    }
}
