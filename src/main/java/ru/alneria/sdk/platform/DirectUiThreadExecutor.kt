/*
 * Runs a task at once when called on the main thread, and otherwise posts it to the main looper.
 */
package ru.alneria.sdk.platform

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object DirectUiThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())
    override fun execute(r: Runnable) {
        if (handler.looper.thread != Thread.currentThread())
            handler.post(r)
        else
            r.run()
    }
}
