package org.koin.generated.DefaultKy

import android.os.Handler
import android.os.Looper
import android.os.Message

import java.util.LinkedHashMap

class RunnableDispatchHandler(looper: Looper) : Handler(looper), MarkerOne {
    /**
     * Keyed by Message.what; putting the same key again replaces the earlier runnable.
     */
    val runnablesByWhat = LinkedHashMap<Int, Runnable>()

    override fun handleMessage(msg: Message) {
        val what = msg.what

        // Messages with a registered runnable are consumed here; all others go to the default handling.
        if (runnablesByWhat.containsKey(what)) {
            runnablesByWhat[what]?.run()
            return
        }
        // Unregistered codes fall through to Handler's default handling.
        super.handleMessage(msg)
    }
}
