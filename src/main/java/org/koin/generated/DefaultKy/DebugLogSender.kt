package org.koin.generated.DefaultKy

import kotlinx.coroutines.launch
import sid.sdk.core.logs.domain.models.SIDLogLevel

class DebugLogSender(val debugLogInteractor: DebugLogInteractor) {
    fun log(level: SIDLogLevel, message: String) {
        val remoteDataSource = debugLogInteractor.repository.value.dataSources.remoteDataSource.value
        // Sending happens asynchronously on the data source's own coroutine scope
        val scopes = remoteDataSource.scopes.coroutineScopes.value as CoroutineScopesImpl
        // log returns before sendLog runs. The cast above throws ClassCastException for any other
        // coroutineScopes implementation.
        scopes.ioScope.value.launch {
            remoteDataSource.sendLog(message, level)
        }
    }
}
