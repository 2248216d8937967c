/*
 * Forwards the process's lifecycle changes to native code. Each instance adds itself as an
 * observer of the process lifecycle on the main thread. Each event is reduced to an active flag
 * and sent with nativeId. shutdown removes the observer by posting to the main looper.
 */
package ru.alneria.sdk.platform

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import ru.alneria.sdk.NativeProxy

class ApplicationStateManager(private val nativeId: Long) : NativeProxy(nativeId), LifecycleEventObserver {
    private external fun sendApplicationStateChanged(nativeId: Long, active: Boolean)

    init {
        // Observers may only be added on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } else Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
    }

    fun shutdown() {
        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.removeObserver(this) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val state = when (event) {
            // Create, start and resume count as active; pause, stop, destroy and any other event
            // report inactive.
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> true
            else -> false
        }
        sendApplicationStateChanged(nativeId, state)
    }
}
