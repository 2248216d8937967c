/*
 * Launches a config sync for arg in the session's scope without awaiting; needs AuthSessImpl.
 */
package org.koin.generated.DefaultKy

public suspend fun configSyncCoroutine(host: AppDependencies2, arg: String) {
    val rawSession: AuthSess = host.generalRamStorage.properties.value
    val session = rawSession as AuthSessImpl
    session.componentHolder.properties.value.launchBlock {
        session.syncConfigApi(arg)
    }
}
