/*
 * Each dependency comes from a lazy holder and is cast to a concrete type. Storage is read first;
 * the session and analytics are touched only when a uid was saved.
 */
package org.koin.generated.DefaultKy

/**
 * Загружает сохранённый logUid, передаёт его в сессию и сообщает в аналитику.
 */
public suspend fun AuthDependencies.restoreAuthLogUid() {
    val storage = this.authSharedPreferencesStorage.lazyValue.value as LogUidStorage
    val persistedUid: String? = storage.loadLogUid()
    if (persistedUid == null) {
        return
    }
    val authSession = this.authRamStorage.lazyValue.value as AuthSession3
    authSession.logUid = persistedUid
    val analytics = this.authAnalytic.lazyValue.value as AnalyticsReporter
    analytics.reportAuthLogUid(authSession.sessionId, persistedUid)
}
