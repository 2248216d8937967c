/*
 * Runs one of two jobs, picked by the constructor that built it. Mode 0 creates a media metrics
 * playback session and stores its log session id in a holder. Mode 1 forwards a visited-history
 * update for a WebView over a message channel. If the wrapper is not registered, mode 1 reports an
 * error instead. All fields are typed Any and are cast back in run, so each mode's casts depend on
 * the argument types of its own constructor.
 */
package app.playback

import android.content.Context
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.webkit.WebView
import app.engine.PlaybackSessionWrapper
import app.engine.SessionConverter
import app.engine.SessionHolder
import app.log.Logger
import app.errors.ErrorReporter2
import app.util.Assertions
import app.util.CollectionUtils
import app.webview2.InstanceRegistry
import app.webview2.WebViewClientHandler
import app.webview2.WebViewWrapper
import api.quickpay.LambdaDispatcher
import app.tasks2.ChannelCall
import app.payment.api.BinaryMessenger

class MediaSessionTask : Runnable {

    /**
     * Set to 1 by the WebView constructor and to 0 by the Context constructor. run switches on
     * this value.
     */
    val mode: Int
    val primary: Any
    val flag: Boolean
    val target: Any
    val payload: Any

    constructor(primary: WebViewWrapper, target: WebView, payload: String, flag: Boolean) {
        this.mode = 1
        this.primary = primary
        this.target = target
        this.payload = payload
        this.flag = flag
    }

    constructor(primary: Context, flag: Boolean, target: RequestSettings, payload: SessionHolder) {
        this.mode = 0
        this.primary = primary
        this.flag = flag
        this.target = target
        this.payload = payload
    }

    override fun run() {
        // Mode 0 registers a media metrics session; any other mode forwards doUpdateVisitedHistory.
        when (this.mode) {
            0 -> {
                val primary = this.primary as Context
                val flag = this.flag
                val target = this.target as RequestSettings
                val payload = this.payload as SessionHolder
                // When the manager is null, no session is made, and the only result is the log
                // line below.
                val metricsManager = primary.getSystemService("media_metrics") as MediaMetricsManager?
                val session: PlaybackSessionWrapper? = if (metricsManager == null) {
                    null
                } else {
                    PlaybackSessionWrapper(primary, metricsManager.createPlaybackSession())
                }

                if (session == null) {
                    Logger.log("ExoPlayerImpl", "MediaMetricsService unavailable.")
                } else {
                    // The session is registered with the engine listener only when flag is set.
                    // Its id is stored below either way.
                    if (flag) {
                        target.engine.listener.register(session)
                    }

                    val logSessionId = session.playbackSession.sessionId
                    // Holding the lock on payload makes the check and the write of the companion's
                    // id one step for other threads that also lock the same holder.
                    synchronized(payload) {
                        val companion = payload.enterCompanion
                        val currentSessionId = companion.sessionId as LogSessionId?
                        val none = LogSessionId.LOG_SESSION_ID_NONE
                        // The holder must not already carry a session id, so a second run against
                        // the same holder fails this check.
                        Assertions.check(SessionConverter.isNone(currentSessionId))
                        companion.sessionId = logSessionId
                    }
                }
                return
            }
        }

        val dispatcher = LambdaDispatcher(15)
        val wrapper = this.primary as WebViewWrapper
        val host = wrapper.host
        val target = this.target as WebView
        val payload = this.payload as String
        val instanceManager = host.instanceManager
        // Only wrappers found in the registry are sent. Any other wrapper falls through to the
        // error report.
        if ((instanceManager.registry as InstanceRegistry).contains(wrapper)) {
            val binaryMessenger = instanceManager.newMessageChannel()
            // The arguments are packed in this order: wrapper, WebView, payload string, then flag
            // boxed as a Boolean.
            ChannelCall(
                instanceManager.binaryMessenger as BinaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory",
                binaryMessenger,
                null,
                16
            ).send(
                CollectionUtils.buildArgs(
                    wrapper,
                    target,
                    payload,
                    java.lang.Boolean.valueOf(this.flag)
                ),
                WebViewClientHandler(dispatcher, 13)
            )
            // Returning here skips the missing-instance report below.
            return
        }

        ErrorReporter2.report(
            "missing-instance-error",
            "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.",
            ""
        )
    }
}
