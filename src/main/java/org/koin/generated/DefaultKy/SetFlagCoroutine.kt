package org.koin.generated.DefaultKy

/**
 * Publishes the config check's verdict (true: the login is blocked) to the flag the buttons read.
 */
public suspend fun setFlagCoroutine(host: ConfigRamCore, key: Boolean) {
    host.loadingFlow.value = key
}
