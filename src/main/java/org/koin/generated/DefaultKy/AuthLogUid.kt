package org.koin.generated.DefaultKy

/**
 * Загружает сохранённый logUid, передаёт его в сессию и сообщает в аналитику.
 */
public suspend fun AuthDependencies.restoreAuthLogUid() {
    val storage: LogUidStorage = this.authLogUidRepository.lazyValue.value
    val persistedUid: String? = storage.loadLogUid()
    // With no stored uid, the session is left untouched and nothing is reported.
    if (persistedUid == null) {
        return
    }
    val authSession: AuthSession = this.authSessionBinder.lazyValue.value
    authSession.logUid = persistedUid
    val analytics: AnalyticsReporter = this.authAnalytics.lazyValue.value
    // The report reads sessionId from the same session that just received the uid.
    analytics.reportAuthLogUid(authSession.sessionId, persistedUid)
}
