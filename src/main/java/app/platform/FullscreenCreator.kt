package app.platform

import io.flutter.plugin.common.EventChannel

/**
 * The quick pay event channel's sink, as the stream handler was last given it: events sent while
 * nobody listens are dropped.
 */
class FullscreenCreator : EventChannel.StreamHandler {
    @Volatile
    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }

    fun send(event: Any?) {
        sink?.success(event)
    }
}
