/*
 * Turns one stored instance from a Factory into a dependency, choosing its kind by caseId. Each
 * get reads source.instance once and casts it to the type its branch expects. It then either
 * builds a new object around that value or returns a value the instance already holds. Values 0 to
 * 21 select a branch, and any other value builds a ConfigHolder from a MerchantConfig. The
 * companion functions hold the enum mappings and Android lookups some branches use; they are
 * marked JvmStatic so Java callers can reach them as static methods.
 */
package app.modules

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import appearance.AppearanceRepository
import app.payment.ui.MerchantConfig
import config.MerchantEnvironment
import configsource.ConfigurationProvider
import configuration.YPayConfiguration
import configuration.YPayEnvironment
import app.config4.ConfigHolder
import app.context.LazyContextHolder
import contextops.ContextOperation
import contextual.ContextualStateReader
import core.PreferencesCreator
import debugenv.DebugEnvironmentChecker
import app.identifiers.DeviceIdHolder
import app.identifiers.UuidHolder
import di.Factory
import di.Provider2
import environment.BoltEnvironment
import events.EventRepository
import app.font.FontFamily
import host.HostDependencies
import merchant.MerchantData2
import merchantdata.MerchantDataStore
import merchant.MerchantId
import paymentpolicy.PaymentPolicyChecker
import app.payment.widget.PaymentPolicyHolder
import sdkversion.SdkVersionProvider
import ssl.LibSslConfigurator
import ssl.SslComponents
import app.auth4.ContextualStateHolder
import app.typeface.TypefaceProviderWrapper
import webpayment.WebPaymentDelegate

class CoreModule(
    val source: Factory<*>,
    val caseId: Int,
) : Provider2<Any> {
    override fun get(): Any? {
        when (caseId) {
            0 -> {
                val eventRepository = source.instance as EventRepository
                return EventSender(eventRepository)
            }
            1 -> {
                val merchantId = source.instance as MerchantId
                val dataStore = MerchantDataStore()
                return MerchantData2(merchantId, dataStore)
            }
            2 -> {
                val configurationProvider = source.instance as ConfigurationProvider
                // Returns the configuration the provider already holds instead of building
                // anything.
                return configurationProvider.configuration
            }
            3 -> {
                val stateHolder = source.instance as ContextualStateHolder
                return ContextualStateReader(stateHolder)
            }
            4 -> {
                val configuration = source.instance as YPayConfiguration
                // forceTesting is passed as false, so this branch yields only PRODUCTION or
                // SANDBOX, never TESTING.
                return resolveEnvironment(false, configuration)
            }
            5 -> {
                val context = source.instance as Context
                // The service is looked up on the Context on every get call; nothing is kept
                // between calls.
                return context.getSystemService("connectivity") as ConnectivityManager
            }
            6 -> {
                val config = source.instance as MerchantConfig
                return mapEnvironment(config)
            }
            7 -> {
                val dependencies = source.instance as HostDependencies
                // Each value of the returned map is cast to FontFamily and wrapped in a
                // TypefaceProviderWrapper; the keys are kept as they are.
                val fontFamilies = com.bumptech.glide.e_2.a(dependencies.context)
                return fontFamilies.mapValues { (_, family) ->
                    TypefaceProviderWrapper(family as FontFamily)
                }
            }
            8 -> {
                val dependencies = source.instance as HostDependencies
                val context = dependencies.context
                return ContextOperation(context, 1).execute()
            }
            9 -> {
                val appearanceRepository = source.instance as AppearanceRepository
                // Reads settings.value once, so the caller gets the value current at this call and
                // must call get again to see a newer one. Case 11 does the same with style.
                return appearanceRepository.settings.value
            }
            10 -> {
                val config = source.instance as MerchantConfig
                return MerchantId(config.merchantId)
            }
            11 -> {
                val appearanceRepository = source.instance as AppearanceRepository
                return appearanceRepository.style.value
            }
            12 -> {
                val context = source.instance as Context
                return provideSharedPreferences(context)
            }
            13 -> {
                val policyChecker = source.instance as PaymentPolicyChecker
                return PaymentPolicyHolder(policyChecker)
            }
            14 -> {
                val context = source.instance as Context
                return LibSslConfigurator(context)
            }
            15 -> {
                val context = source.instance as Context
                return SslComponents(context)
            }
            16 -> {
                val context = source.instance as Context
                return LazyContextHolder(context)
            }
            17 -> {
                val context = source.instance as Context
                val preferencesCreator = PreferencesCreator()
                return WebPaymentDelegate(context, preferencesCreator)
            }
            18 -> {
                val context = source.instance as Context
                return provideMerchantName(context)
            }
            19 -> {
                val context = source.instance as Context
                return DeviceIdHolder(context)
            }
            20 -> {
                val context = source.instance as Context
                return UuidHolder(context)
            }
            21 -> {
                return DebugEnvironmentChecker()
            }
            else -> {
                val config = source.instance as MerchantConfig
                return ConfigHolder(config)
            }
        }
    }

    companion object {
        /**
         * forceTesting takes precedence over the configuration. Otherwise each YPayEnvironment
         * maps to the BoltEnvironment of the same name; for example, SANDBOX maps to SANDBOX. The
         * when has no else, so adding an enum value stops compilation until the new value is
         * mapped, and the same holds for mapEnvironment.
         */
        @JvmStatic
        fun resolveEnvironment(forceTesting: Boolean, yPayConfiguration: YPayConfiguration): BoltEnvironment {
            if (forceTesting) return BoltEnvironment.TESTING
            return when (yPayConfiguration.environment) {
                YPayEnvironment.PRODUCTION -> BoltEnvironment.PRODUCTION
                YPayEnvironment.SANDBOX -> BoltEnvironment.SANDBOX
            }
        }

        @JvmStatic
        fun mapEnvironment(config: MerchantConfig): BoltEnvironment = when (config.environment) {
            MerchantEnvironment.PRODUCTION -> BoltEnvironment.PRODUCTION
            MerchantEnvironment.SANDBOX -> BoltEnvironment.SANDBOX
        }

        /**
         * Opens the preferences file under a fixed name, so every caller, CoreModule case 12
         * included, sees the same stored data. Android returns one shared instance per name within
         * a process.
         */
        @JvmStatic
        fun provideSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences("finsdk_shared_prefs", 0)

        /**
         * Reads a string resource by its numeric id and wraps the text in the SdkVersionProvider
         * that ProviderFactory case 15 consumes.
         */
        @JvmStatic
        fun provideMerchantName(context: Context): SdkVersionProvider = SdkVersionProvider(context.getString(2132017420))
    }
}
