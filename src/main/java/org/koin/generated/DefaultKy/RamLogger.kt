package org.koin.generated.DefaultKy

import kotlinx.coroutines.launch
import op.a_2
import op.c_2
import sid.sdk.core.logs.domain.models.SIDLogLevel

/**
 * Логгер, который реализует интерфейс LogWriter
 */
class RamLogger(
    val logRamStorage: CoroutineScopes,
    val coroutineScopes: CoroutineScopes
) : LogWriter {

    var coreEnabled = false

    var elkEnabled = false

    val logSink: a_2 = c_2()

    /**
     * SYNCHRONIZED mode runs ServiceFactory at most once, even when first accessed concurrently.
     */
    val lazyHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceFactory)

    // --- Разрешение на отправку логов ---
    var enabled = coreEnabled && elkEnabled

    init {
        with((coroutineScopes.lazyClient.value as StorageProvider) as CoroutineScopeHolder) {
            // Starts the collector at construction, which forces lazyClient to resolve as soon as
            // a logger is created.
            scope.launch {
                CoreLogCollector(this@RamLogger)
            }
        }
    }

    override fun log(numTyeLog: Int, text: String) {
        // enabled is computed once at construction, so later changes to coreEnabled or elkEnabled
        // do not update it.
        if (!enabled) return
        // Levels other than INFO, DEBUG and ERROR are dropped without any output.
        val type = when (numTyeLog) {
            SIDLogLevel.INFO.numLevel -> SIDLogLevel.INFO
            SIDLogLevel.DEBUG.numLevel -> SIDLogLevel.DEBUG
            SIDLogLevel.ERROR.numLevel -> SIDLogLevel.ERROR
            else -> return // неизвестный уровень
        }
        with((coroutineScopes.lazyClient.value as StorageProvider) as CoroutineScopeHolder) {
            // Each message is sent in its own coroutine, so log returns without waiting for the
            // send.
            scope.launch {
                LogSendCoroutine(
                    this@RamLogger,
                    text,
                    type
                )
            }
        }
    }
}
