package org.koin.generated.DefaultKy

/** Restores the auth data the SDK keeps between runs: the sign-in log uid. */
class RestoreAuthDataUseCase(
    val coroutineScopes: CoroutineScopes,
    val authLogUidRepository: CoroutineScopes,
    val authRamStorage: CoroutineScopes,
    val authAnalytics: CoroutineScopes,
)

object RestoreAuthDataContinuation {
    /** A stored log uid goes to analytics with this session's id; with none stored nothing happens. */
    suspend fun run(useCase: RestoreAuthDataUseCase) {
        val persistedUid = (useCase.authLogUidRepository.lazyClient.value as LogUidStorage).loadLogUid() ?: return
        val session = useCase.authRamStorage.lazyClient.value as AuthSession3
        (useCase.authAnalytics.lazyClient.value as AnalyticsReporter).reportAuthLogUid(session.sessionId, persistedUid)
    }
}
