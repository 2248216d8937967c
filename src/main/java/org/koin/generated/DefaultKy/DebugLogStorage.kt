package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.MutableStateFlow

/** The debug-log switch and the app's listener; the SDK's log lines reach the listener while it is on. */
class DebugLogStorage(val coroutineScopes: CoroutineScopes) {
    val enabledFlow = MutableStateFlow(false)
    var logListener: ((log: String?, type: String?) -> Unit)? = null

    suspend fun setEnabled(isEnable: Boolean) {
        enabledFlow.emit(isEnable)
    }
}
