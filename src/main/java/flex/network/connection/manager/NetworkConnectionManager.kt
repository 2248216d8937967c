/*
 * Watches the device's network state through a callback registered once with the system
 * connectivity service. Each network update is posted to the main thread and passed on only when
 * its status differs from the last one delivered. The listener set is guarded by `lock`, while the
 * last delivered info is written only inside the main-thread post. Call `initialize` with a
 * context to start watching; listeners may be added before or after that.
 */
package flex.network.connection.manager

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import flex.health.ErrorReporter
import flex.network.connection.NetworkConnectionManagerListener
import flex.network.connection.NetworkInfo
import flex.network.connection.internal.DefaultNetworkCallback
import flex.network.connection.internal.NetworkConnectionAdapter
import flex.network.connection.internal.registerAppropriateNetworkCallback
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class NetworkConnectionManager(
    private val errorReporter: ErrorReporter,
) {

    private val lock = ReentrantLock()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Access is guarded by `lock`; because it is a hash set, adding the same listener twice keeps
     * only one entry.
     */
    private val listeners = hashSetOf<NetworkConnectionManagerListener>()
    private val isInitialized = AtomicBoolean(false)

    private var connectivityManager: ConnectivityManager? = null
    private var networkConnectionAdapter: NetworkConnectionAdapter? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Used to drop repeated statuses and to replay the current state to listeners added later.
     */
    private var lastDispatchedStatus: NetworkInfo? = null

    private val networkListenerProxy: NetworkConnectionManagerListener =
        NetworkConnectionManagerListener { info ->
            mainHandler.post {
                // Only `status` is compared, so an update that differs only in other fields is not
                // delivered.
                if (lastDispatchedStatus?.status != info.status) {
                    lastDispatchedStatus = info
                    // Listeners are copied under the lock and called outside it, so a listener can
                    // add or remove listeners while being notified.
                    lock.withLock { listeners.toList() }.forEach { it.onNetworkConnectionChanged(info) }
                }
            }
        }

    private fun getConnectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun addListener(listener: NetworkConnectionManagerListener) {
        // Gives a new listener the current state at once instead of making it wait for the next
        // change.
        lastDispatchedStatus?.run { listener.onNetworkConnectionChanged(this) }
        lock.withLock { listeners.add(listener) }
    }

    @SuppressLint("MissingPermission")
    fun initialize(context: Context) {
        // `getAndSet` lets only the first call continue, so later calls return at once even with a
        // different context.
        if (isInitialized.getAndSet(true)) {
            return
        }

        connectivityManager = connectivityManager ?: getConnectivityManager(context)
        networkConnectionAdapter = networkConnectionAdapter ?: NetworkConnectionAdapter(
            manager = connectivityManager!!,
            errorReporter = errorReporter
        )

        networkCallback = networkCallback ?: DefaultNetworkCallback(
            networkAdapter = networkConnectionAdapter!!,
            listener = networkListenerProxy
        )

        // This runs at most once per manager, because of the guard above.
        connectivityManager!!.registerAppropriateNetworkCallback(networkCallback!!)
    }

    fun removeListener(listener: NetworkConnectionManagerListener) {
        lock.withLock { listeners.remove(listener) }
    }
}
