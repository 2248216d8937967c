package org.koin.generated.DefaultKy

import gp.g0_2
import flow.H_2
import flow.N_2
import flow.Z_2
import flow.b0_2
import op.a_2
import op.c_2

internal class ConfigRamCore(
    private val coroutineScopes: CoroutineScopes
) : ConfigRamStorage, AppConfigSource {

    var loadJob: g0_2? = null
    private val mutex: a_2 = c_2()

    override val appName: String
        get() = getConfig().versionData.blackList.appName

    override val appVersionCode: Int
        get() = getConfig().timerShowNativeLoad

    override val isDebugEnabled: Boolean
        get() = getConfig().isHideHeaderWebView

    override val environment: String
        get() = getConfig().versionData.blackList.environment

    /**
     * This is the same loadJob as above, and it stays null until a job is assigned.
     */
    override val flowConfig: g0_2?
        get() = loadJob

    override val isFeatureEnabled: Boolean
        get() = getConfig().toggles.enabled

    override val enabledFeatures: Set<String>
        get() = getConfig().hostWhiteList

    override val locale: String
        get() = getConfig().ssoOpenIn

    override val retryCount: Int
        get() = getConfig().updateTimeAppToken

    override val oidcWebUrl: String
        get() = getConfig().oidcWebUrl

    override val blackList: Set<String>
        get() = getConfig().versionData.blackList.clientIds

    /**
     * Starts from defaultConfig, so the getters work before any save.
     */
    private var config: ConfigModel = ConfigModel.defaultConfig

    private val configFlow = N_2.c(config)

    private val loadingFlow = N_2.c(false)
    val loadingState: Z_2 = H_2(loadingFlow)

    suspend fun saveConfig(config: ConfigModel) {
        Logger2.info(tag = "CONFIG_RAM_CORE", message = "Сохранен - $config")
        // Assigned before the mutex is taken, so getConfig can return the new value before
        // configFlow emits it.
        this.config = config

        // Publish the new config while holding the mutex
        (mutex as c_2).d()
        // finally releases the mutex even if the emit throws or is cancelled.
        try {
            (configFlow as b0_2).g(config)
        } finally {
            (mutex as c_2).f(null)
        }
    }

    /**
     * Reads the field without the mutex. Every override getter calls this, so each read is logged.
     */
    fun getConfig(): ConfigModel {
        Logger2.info(tag = "CONFIG_RAM_CORE", message = "Запрошен - $config")
        return config
    }
}
