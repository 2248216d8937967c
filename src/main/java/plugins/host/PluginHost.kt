package plugins.host

import android.content.Context
import app.auth4.ContextualStateHolder
import app.config.Environment
import app.config.Language
import app.config.SdkConfig
import app.config.Theme
import app.config.builder.SdkConfigBuilder
import app.config.update.LocaleThemeBuilder
import app.events.EventStore
import app.events.EventStoreFactory
import app.plugin.PluginConfig
import app.plugin.PluginDependencies
import app.session.SessionFactory
import app.tasks2.ChannelCall
import dagger.internal.DoubleCheck as Providers
import dagger.internal.Provider as ValueProvider

/**
 * Generic host that owns the lifecycle of the configured [PluginConfig] plugins.
 *
 * Holds the [SdkConfig], the plugin list, and the dependency graph.
 *
 * ## Initialization order
 *
 * 1. Call [initialize] with the SDK config block and plugins.
 * 2. Each plugin's [PluginConfig.initialize] method runs.
 */
object PluginHost {

    @Volatile
    private var engine: DependencyGraph? = null

    @Volatile
    var config: SdkConfig? = null
        private set

    @Volatile
    var plugins: List<PluginConfig> = emptyList()
        private set

    @Volatile
    var initialized = false
        private set

    /** The auth module's channel call, the one its plugin config added to the event store. */
    val currentChannelCall: ChannelCall?
        get() = ((engine?.c as ValueProvider<*>?)?.get() as EventStore?)?.let { store ->
            synchronized(store) { store.events.filterIsInstance<ChannelCall>().lastOrNull() }
        }

    /**
     * Initialize the SDK and all configured plugins.
     *
     * No-op if already initialized.
     *
     * @param context Context; its application context backs the dependency graph
     * @param pluginConfigs List of configured plugins to initialize.
     * @param block Configuration block for SDK settings
     */
    fun initialize(
        context: Context,
        pluginConfigs: List<PluginConfig>,
        block: SdkConfigBuilder.() -> Unit,
    ) {
        // Unlocked read of the volatile flag skips the lock once initialization has finished.
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // Defaults are set before block runs, so block overrides only what it assigns.
            val builder = SdkConfigBuilder().apply {
                environment = Environment.PRODUCTION
                language = Language.SYSTEM
                theme = Theme.SYSTEM
                block()
            }

            // The dependency graph is built on the application context.
            val appContext = context.applicationContext
            val graph = DependencyGraph()
            graph.b = Providers.provider<ContextualStateHolder>(SessionFactory(appContext))
            graph.c = Providers.provider<EventStore>(EventStoreFactory)
            // The engine and config are published before the plugins initialize.
            engine = graph

            val holder = PluginDependencies(
                (graph.b as ValueProvider<*>).get() as ContextualStateHolder,
                (graph.c as ValueProvider<*>).get() as EventStore,
            )

            val cfg = SdkConfig(
                environment = builder.environment,
                language = builder.language,
                theme = builder.theme,
            ).also { config = it }

            // Plugins initialize in list order. destroy clears them in reverse.
            for (cfgItem in pluginConfigs) {
                cfgItem.initialize(cfg, context, holder)
            }
            // If a plugin throws, neither plugins nor initialized is set.
            plugins = pluginConfigs

            initialized = true
        }
    }

    /**
     * Apply configuration changes dynamically.
     *
     * Changes propagate to all active plugins.
     *
     * @param block Configuration update block
     */
    fun updateConfig(block: LocaleThemeBuilder.() -> Unit) {
        if (!initialized) return
        synchronized(this) {
            val cfg = config ?: return

            // The builder is preloaded with the current values, so fields the block leaves
            // untouched keep them.
            val builder = LocaleThemeBuilder().apply {
                language = cfg.language
                theme = cfg.theme
                block()
            }

            // The environment is fixed at initialize and carried over unchanged.
            val updated = SdkConfig(
                environment = cfg.environment,
                language = builder.language,
                theme = builder.theme,
            )

            config = updated

            // Plugins are notified only after the new config is published.
            for (plugin in plugins) {
                plugin.updateConfig(updated)
            }
        }
    }

    /**
     * Release all plugins and associated SDKs.
     *
     * No-op if already destroyed.
     * Plugins are cleared in reverse order.
     */
    fun destroy() {
        if (!initialized) return
        synchronized(this) {
            // The list is emptied before clearing, so readers never see half-cleared plugins.
            val snapshot = plugins
            plugins = emptyList()
            try {
                for (plugin in snapshot.asReversed()) {
                    plugin.clear()
                }
                engine?.let {
                    val store = (it.c as ValueProvider<*>).get() as EventStore?
                    if (store != null) {
                        // The event list is cleared while holding the store's own lock.
                        synchronized(store) {
                            store.events.clear()
                        }
                    }
                }
            } finally {
                // The state resets even if a plugin's clear throws, which allows initialize to run
                // again.
                engine = null
                config = null
                initialized = false
            }
        }
    }
}
