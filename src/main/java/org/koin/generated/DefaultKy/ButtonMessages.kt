package org.koin.generated.DefaultKy

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference
import sid.sdk.core.auth.view.SIDButton

/** Takes the messages the ID provider's app service sends back to the button, on the main thread. */
class IncomingMessageHandler(private val processor: ButtonMessageProcessor) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) = processor.process(msg)
}

/**
 * The service's answer: the display name it holds for the user (none when it has no one signed in)
 * goes on the button, and the button lets the service go, which shows its text.
 */
class ButtonMessageProcessor(private val button: WeakReference<SIDButton>) {
    fun process(message: Message) {
        val sidButton = button.get() ?: return
        sidButton.setDisplayName(message.data.getString(DISPLAY_NAME))
        sidButton.unbindServiceSafely()
    }

    companion object {
        const val DISPLAY_NAME = "displayName"
    }
}
