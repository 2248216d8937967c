package org.koin.generated.DefaultKy

/** What SID.Settings.setDebugLogListener works with; debugReported keeps the warning event to once per process. */
class DebugLogInteractor(
    val debugLogStorage: CoroutineScopes,
    val appContext: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
    val globalAnalytic: CoroutineScopes,
) {
    var debugReported = false
}
