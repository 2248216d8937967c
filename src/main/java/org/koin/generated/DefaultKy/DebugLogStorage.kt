package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.MutableStateFlow
import sid.sdk.core.logs.domain.models.SIDLogLevel

/**
 * The debug-log switch and the app's listener; the SDK's log lines reach the listener while it is on.
 * onLog takes the lines RamLogger lets through (LogSendCoroutine).
 */
class DebugLogStorage(val coroutineScopes: CoroutineScopes) {
    val enabledFlow = MutableStateFlow(false)
    var logListener: ((log: String?, type: String?) -> Unit)? = null
    var onLog: ((SIDLogLevel, String) -> Unit)? = null

    suspend fun setEnabled(isEnable: Boolean) {
        enabledFlow.emit(isEnable)
    }
}
