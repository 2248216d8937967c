package org.koin.generated.DefaultKy

import sid.sdk.core.logs.domain.models.SIDLogLevel

class DebugLogSender(val debugLogInteractor: DebugLogInteractor) {
    fun log(logLevel: SIDLogLevel, data: String) {
        val storage = debugLogInteractor.debugLogStorage.lazyClient.value as DebugLogStorage
        // Only while the app has switched the debug log on does a line reach its listener.
        if (storage.enabledFlow.value) {
            storage.logListener?.invoke(data, logLevel.name)
        }
        // The SDK's log writer sends it on to the log server, while its config lets it.
        SidSdkInitializer.getSdkService(RamLogger::class).log(logLevel.numLevel, data)
    }
}
