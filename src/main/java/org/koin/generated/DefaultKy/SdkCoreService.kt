package org.koin.generated.DefaultKy

/** A part of the SDK that SIDBootstrap starts once. */
interface ThirdServiceInitializer {
    fun start()
}

/** The type the SDK's clickstream client is started under. */
interface SdkCoreService : ThirdServiceInitializer

/** The A/B experiments, as SIDBootstrap refreshes them. */
class InteractorHolder(val interactor: AbExperimentsInteractor)

class AbExperimentsInteractor(abExperiments: CoroutineScopes) {
    val abExperimentsLazy: Lazy<AbExperimentsManager> = lazy { abExperiments.lazyClient.value as AbExperimentsManager }
}

/** The SDK's config, looked up on first use. */
object SidEndpointConfig {
    val lazyConfig = FlagsHolderKt.lazyInstance
}
