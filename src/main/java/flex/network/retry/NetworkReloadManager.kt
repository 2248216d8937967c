package flex.network.retry

import android.content.Context
import android.os.Handler
import android.os.Looper
import flex.network.connection.NetworkConnectionManagerListener
import flex.network.connection.NetworkInfo
import flex.network.connection.manager.NetworkConnectionManager
import flex.network.connection.manager.NetworkConnectionManagerFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

internal class NetworkReloadManager(
    private val connectionManagerFactory: NetworkConnectionManagerFactory,
    private val networkChangeEventListener: NetworkChangeEventListener
) {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val connectionManager by lazy { connectionManagerFactory.create() }

    /**
     * An available network starts a countdown on the executor. A lost network either cancels the
     * running countdown or is reported.
     */
    private val connectionListener: NetworkConnectionManagerListener =
        NetworkConnectionManagerListener { info ->
            if (info.isInternetAvailable) {
                executor.execute { startCountdown() }
            } else {
                onConnectionLost()
            }
        }

    private val isCountdownActive = AtomicBoolean(false)

    /**
     * A loss during a countdown only cancels it and is not reported. Loss is reported only when no
     * countdown is running.
     */
    private fun onConnectionLost() {
        if (isCountdownActive.get()) {
            isCountdownActive.set(false)
        } else {
            networkChangeEventListener.onConnectionLost()
        }
    }

    private fun startCountdown() {
        val startTime = System.currentTimeMillis()
        var currentTimeMills = startTime
        isCountdownActive.set(true)

        // Loops until CONNECTION_TIMEOUT ms pass or a loss clears the flag.
        while (isCountdownActive.get() && (currentTimeMills - startTime) < CONNECTION_TIMEOUT) {
            currentTimeMills = System.currentTimeMillis()
        }

        // Restore is reported only after the full 500 ms; a cancelled countdown exits early and
        // reports nothing.
        if (currentTimeMills - startTime >= CONNECTION_TIMEOUT) {
            mainHandler.post {
                networkChangeEventListener.onConnectionRestored()
            }
        }

        isCountdownActive.set(false)
    }

    fun startConnectionStateTracking(context: Context) {
        connectionManager.initialize(context)
        // Adding the listener replays the last status, which may start a countdown right away.
        connectionManager.addListener(connectionListener)
    }

    fun stopConnectionStateTracking() {
        // Only the listener is removed; the shared manager's callback stays registered.
        connectionManager.removeListener(connectionListener)
    }

    private companion object {
        // Этот параметр описывает поведение по обновлению документа после показа
        // экрана "Ошибка подключения" после потери соединения и последующего восстановления соединения.
        // Если за 500 милисекунд ни одно новое событие потери соединения не произошло, то считаем,
        // что мы смогли восстановить соединение и нужно "перезагружаем" документ.
        // Также все эти действия происходят на не мейн потоке,
        // что не влияет на отображения компонентов.
        @Deprecated("idk what to do with it and retries in general for now...")
        const val CONNECTION_TIMEOUT = 500
    }
}
