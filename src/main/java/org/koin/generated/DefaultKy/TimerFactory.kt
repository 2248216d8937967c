/*
 * timerSupplier runs createTimerThread once, on first access, starting a HandlerThread named
 * "Timer thread" and wrapping its looper in RunnableDispatchHandler. Each direct createTimerThread
 * call starts another thread.
 */
package org.koin.generated.DefaultKy

import android.os.HandlerThread
import kotlin.Lazy

object TimerFactory {

    val timerSupplier: Lazy<MarkerOne> = lazy {
        createTimerThread()
    }

    fun createTimerThread(): MarkerOne {
        val thread = HandlerThread("Timer thread")
        thread.start()
        val looper = thread.looper
        return RunnableDispatchHandler(looper)
    }
}
