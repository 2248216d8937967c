package org.koin.generated.DefaultKy

import O6.o7_2
import android.os.HandlerThread
import kotlin.Lazy as h_2

object TimerFactory {

    val timerSupplier: h_2 = o7_2.c {
        createTimerThread()
    }

    fun createTimerThread(): MarkerOne {
        val thread = HandlerThread("Timer thread")
        thread.start()
        // The looper is read only after start(). Before that, HandlerThread returns null.
        val looper = thread.looper
        return RunnableDispatchHandler(looper)
    }

    /**
     * Both timers stay null until assigned from outside.
     */
    var primaryTimer: PrimaryTimer? = null

    var secondaryTimer: SecondaryTimer? = null
}
