/*
 * LogWriter that filters calls by the enabled flag and a known level, then hands each accepted
 * message to logSendCoroutine on the IO scope. Construction starts CoreLogCollector on that same
 * scope, and the logger holds a mutex and a lazily resolved ConfigManager.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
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

    val logSink: Mutex = Mutex()

    /**
     * SYNCHRONIZED, so ServiceFactory runs at most once even when several threads reach it first.
     */
    val lazyHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceFactory)

    // --- Разрешение на отправку логов ---
    var enabled = coreEnabled && elkEnabled

    init {
        (coroutineScopes.lazyClient.value as CoroutineScopesCore).ioScope.value.launch {
            CoreLogCollector(this@RamLogger)
        }
    }

    override fun log(numTyeLog: Int, text: String) {
        // enabled is set by CoreLogCollector from the debug switch and the config.
        if (!enabled) return
        // A level matching none of INFO, DEBUG or ERROR drops the message without launching
        // anything.
        val type = when (numTyeLog) {
            SIDLogLevel.INFO.numLevel -> SIDLogLevel.INFO
            SIDLogLevel.DEBUG.numLevel -> SIDLogLevel.DEBUG
            SIDLogLevel.ERROR.numLevel -> SIDLogLevel.ERROR
            else -> return // неизвестный уровень
        }
        (coroutineScopes.lazyClient.value as CoroutineScopesCore).ioScope.value.launch {
            // Each message gets its own coroutine, so log returns without waiting for the send.
            logSendCoroutine(
                this@RamLogger,
                text,
                type
            )
        }
    }
}
