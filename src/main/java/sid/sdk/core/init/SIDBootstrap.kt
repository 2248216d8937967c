package sid.sdk.core.init

import android.app.Application
import android.content.Context
import android.util.Log
import org.koin.generated.DefaultKy.AuthFacade
import org.koin.generated.DefaultKy.AuthSession2
import org.koin.generated.DefaultKy.AuthSessionHolder
import org.koin.generated.DefaultKy.RamLogger
import org.koin.generated.DefaultKy.BusinessServiceProvider
import org.koin.generated.DefaultKy.ContextFactory
import org.koin.generated.DefaultKy.DependencyFactory
import org.koin.generated.DefaultKy.DeviceTypeHelper
import org.koin.generated.DefaultKy.InteractorHolder
import org.koin.generated.DefaultKy.SidEndpointConfig
import org.koin.generated.DefaultKy.ThirdServiceInitializer
import org.koin.generated.DefaultKy.SidSdkInitializer
import org.koin.generated.DefaultKy.ThirdServiceProvider

/**
 * Единая точка инициализации зависимостей SDK
 */
internal object SIDBootstrap {
    private val initErrorMessage =
        "Произошла автоинициализация, это значит, что мы смогли инициализировать библиотеку, через вызываемый метод/вью. Инициализируйте нас асинхронно на старте работы приложения вызвав метод SID.Initializer.initialize(application)."

    private val logTag =
        "SID INITIALIZE"

    /**
     * The flag is read and written only under the SID lock below; once true, later calls return at
     * once.
     */
    @Volatile
    private var initialized = false

    private val configHolder: AuthSessionHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DependencyFactory.instance() as AuthSessionHolder }

    private val networkHolder: ThirdServiceInitializer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ThirdServiceProvider() as ThirdServiceInitializer }

    private val analyticsHolder: InteractorHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED, BusinessServiceProvider)

    /**
     * Вызывается из SIDWebAuthActivity
     */
    fun initialize(applicationProvider: (() -> Application?)? = null) {
        // Locks on SID so concurrent calls from different activities run the setup only once.
        synchronized(SID) {
            if (initialized)
                return@synchronized

            if (applicationProvider != null && (!SID.isInitialized || initialized == false)) {
                // If the provider yields no Application the method returns without setting the
                // flag, so a later call tries again.
                SID.Initializer.initialize(applicationProvider()?:return)
                Log.e(logTag, initErrorMessage)
            }

            val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ContextFactory.instance() as Context }

            (configHolder as AuthSession2).channel = DeviceTypeHelper.resolveDeviceType(context)
            val sidEndpointConfig = SidEndpointConfig.lazyConfig

            networkHolder.start()
            SidSdkInitializer.getSdkService(AuthFacade::class).startSync()
            // The debug-log writer follows the app's switch and the config from now on.
            SidSdkInitializer.getSdkService(RamLogger::class)
            // Reading value forces creation of the lazy experiments object before the refresh.
            analyticsHolder.interactor.abExperimentsLazy.value
                .refreshExperiments()

            // Throws IllegalStateException if SID is still not initialized, after the steps above
            // have already run. The flag is set only after the steps and this check, so if one of
            // them throws, a later call runs the setup again.
            if (!SID.isInitialized) {
                error("Вначале инициализируйте библиотеку - SID.Initializer.initialize(application)")
            }
            initialized = true
        }
    }
}
