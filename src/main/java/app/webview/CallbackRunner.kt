/*
 * Holds a target, three argument slots and an integer kind, and defers one call until run() is
 * invoked. run() casts the slots back to the types that kind expects and makes a single call.
 * Kinds 1 to 4 forward WebViewClient events over a pigeon channel, while 12, 13 and any unmatched
 * kind forward camera2 capture events. Kind 0 initializes a Firebase app and answers a
 * ResultCallback, and the remaining kinds pass the values to library entry points. A runner must
 * be built with values of the types its kind reads, or the casts in run() throw.
 */
package app.webview

import android.net.http.SslError
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import dispatch.CaptureCallbackHolder
import app.dispatch.DispatchRunnable
import app.payment.util.ListConverter
import app.sdk.bridge.ResultCallback
import firebase.FirebaseInstance
import firebase.FirebaseOptionsInput
import app.tasks2.ChannelCall
import app.util.CollectionUtils
import common.PendingCallback
import errors.ErrorReporter2
import app.webview2.InstanceRegistry
import pigeon.ReplyHandler
import app.webview2.WebViewWrapper
import validation.Checks
import com.yandex.div.histogram.DivParsingHistogramReporterImpl
import com.yandex.div.state.DivStateCacheImpl
import io.appmetrica.analytics.impl.I0_2
import io.appmetrica.analytics.impl.O0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.SentryOptions
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import io.sentry.android.core.internal.util.ScreenshotUtils
import org.json.JSONObject

/**
 * The slots carry no fixed meaning; each branch of run() assigns them one, e.g. kind 4 reads arg0
 * as the WebView, arg1 as the request and arg2 as the response.
 */
class CallbackRunner(
    private val target: Any?,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int
) : Runnable {

    /**
     * Builds a kind 9 runner with scopes in arg0, path in arg1 and options in arg2; run() reads
     * arg0, arg2, arg1, so the call still receives integration, scopes, options, path in this
     * order.
     */
    constructor(
        integration: EnvelopeFileObserverIntegration?,
        scopes: IScopes?,
        options: SentryOptions?,
        path: String?
    ) : this(integration, scopes, path, options, 9)

    // The two strings are stored swapped: the first becomes arg1, the second arg0
    constructor(
        target: Any?,
        first: String?,
        second: String?,
        extra: Any?,
        kind: Int
    ) : this(target, second as Any?, first as Any?, extra, kind)

    override fun run() {
        when (kind) {
            9 -> EnvelopeFileObserverIntegration.a(target as EnvelopeFileObserverIntegration?, arg0 as IScopes?, arg2 as SentryOptions?, arg1 as String?)
            // Kinds 8, 7 and 6 read arg1 before arg0, which undoes the String constructor's swap,
            // so a runner built as (target, first, second, extra, kind) passes first, second,
            // extra.
            8 -> O0_2.a(target as O0_2?, arg1 as String?, arg0 as String?, arg2 as PluginErrorDetails?)
            7 -> I0_2.a(target as I0_2?, arg1 as String?, arg0 as String?, arg2 as String?)
            6 -> DivStateCacheImpl.`$r8$lambda$RWEo3PK_HgjVoBXtvrtZGem1asQ`(target as DivStateCacheImpl?, arg1 as String?, arg0 as String?, arg2 as String?)
            // Kind 5 passes target, cast to JSONObject, first and the reporter from arg0 second,
            // followed by the strings in arg1 and arg2.
            5 -> DivParsingHistogramReporterImpl.`$r8$lambda$gsXSy40NgkDado1NrPt_YBXIeHw`(target as JSONObject?, arg0 as DivParsingHistogramReporterImpl?, arg1 as String?, arg2 as String?)
            // Kinds 1 to 4 share one shape: the wrapper in target supplies the registrar. The
            // event is sent only if the registrar's instance manager holds that wrapper when run()
            // executes; otherwise a missing-instance-error is reported and nothing is sent. The
            // sent list is the wrapper followed by the three event arguments.
            4 -> {
                val callback = PendingCallback(15)
                val webViewApi = target as WebViewWrapper
                val __pigeon_instanceArg = webViewApi.api
                val webView = arg0 as WebView
                val request = arg1 as WebResourceRequest
                val errorResponse = arg2 as WebResourceResponse
                if (!(__pigeon_instanceArg.registrar.instanceManager as InstanceRegistry).containsInstance(webViewApi)) {
                    ErrorReporter2.report("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "")
                } else {
                    val __pigeon_channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError"
                    val __pigeon_codec = __pigeon_instanceArg.registrar.codec()
                    val channel = ChannelCall(__pigeon_instanceArg.registrar.messenger, __pigeon_channelName, __pigeon_codec, null, 16)
                    channel.send(CollectionUtils.listOf(webViewApi, webView, request, errorResponse), ReplyHandler(callback, 0))
                }
            }
            // Same shape as kind 4 but for onReceivedRequestError, so arg2 must be a
            // WebResourceError rather than a response.
            3 -> {
                val callback = PendingCallback(15)
                val webViewApi = target as WebViewWrapper
                val __pigeon_instanceArg = webViewApi.api
                val webView = arg0 as WebView
                val request = arg1 as WebResourceRequest
                val error = arg2 as WebResourceError
                if (!(__pigeon_instanceArg.registrar.instanceManager as InstanceRegistry).containsInstance(webViewApi)) {
                    ErrorReporter2.report("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "")
                } else {
                    val __pigeon_channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError"
                    val __pigeon_codec = __pigeon_instanceArg.registrar.codec()
                    val channel = ChannelCall(__pigeon_instanceArg.registrar.messenger, __pigeon_channelName, __pigeon_codec, null, 16)
                    channel.send(CollectionUtils.listOf(webViewApi, webView, request, error), ReplyHandler(callback, 7))
                }
            }
            // Kind 2 sends the SslErrorHandler over the channel together with the error; nothing
            // here proceeds with or cancels it.
            2 -> {
                val callback = PendingCallback(15)
                val webViewApi = target as WebViewWrapper
                val __pigeon_instanceArg = webViewApi.api
                val webView = arg0 as WebView
                val handler = arg1 as SslErrorHandler
                val error = arg2 as SslError
                if (!(__pigeon_instanceArg.registrar.instanceManager as InstanceRegistry).containsInstance(webViewApi)) {
                    ErrorReporter2.report("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "")
                } else {
                    val __pigeon_channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError"
                    val __pigeon_codec = __pigeon_instanceArg.registrar.codec()
                    val channel = ChannelCall(__pigeon_instanceArg.registrar.messenger, __pigeon_channelName, __pigeon_codec, null, 16)
                    channel.send(CollectionUtils.listOf(webViewApi, webView, handler, error), ReplyHandler(callback, 11))
                }
            }
            // Kind 1 sends both resubmission messages over the channel without dispatching either
            // of them.
            1 -> {
                val callback = PendingCallback(15)
                val webViewApi = target as WebViewWrapper
                val __pigeon_instanceArg = webViewApi.api
                val view = arg0 as WebView
                val dontResend = arg1 as Message
                val resend = arg2 as Message
                if (!(__pigeon_instanceArg.registrar.instanceManager as InstanceRegistry).containsInstance(webViewApi)) {
                    ErrorReporter2.report("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "")
                } else {
                    val __pigeon_channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission"
                    val __pigeon_codec = __pigeon_instanceArg.registrar.codec()
                    val channel = ChannelCall(__pigeon_instanceArg.registrar.messenger, __pigeon_channelName, __pigeon_codec, null, 16)
                    channel.send(CollectionUtils.listOf(webViewApi, view, dontResend, resend), ReplyHandler(callback, 10))
                }
            }
            // Kinds 12 and 13 and the final else forward to the CaptureCallback held in target;
            // every kind that no earlier branch matches, such as 14 or -1, reaches
            // onCaptureFailed.
            12 -> ((target as CaptureCallbackHolder).callback as android.hardware.camera2.CameraCaptureSession.CaptureCallback).onCaptureCompleted(arg0 as android.hardware.camera2.CameraCaptureSession?, arg1 as android.hardware.camera2.CaptureRequest?, arg2 as android.hardware.camera2.TotalCaptureResult?)
            13 -> ((target as CaptureCallbackHolder).callback as android.hardware.camera2.CameraCaptureSession.CaptureCallback).onCaptureProgressed(arg0 as android.hardware.camera2.CameraCaptureSession?, arg1 as android.hardware.camera2.CaptureRequest?, arg2 as android.hardware.camera2.CaptureResult?)
            // Kinds 10 and 11 pass target and the three slots through in stored order, with casts
            // only.
            10 -> FirstDrawDoneListener.b(target as Window?, arg0 as Window.Callback?, arg1 as Runnable?, arg2 as BuildInfoProvider?)
            11 -> ScreenshotUtils.a(target as View?, arg0 as android.graphics.Canvas?, arg1 as ILogger?, arg2 as java.util.concurrent.CountDownLatch?)
            // Kind 0 reads the app data from arg0, the app name from arg1 and the ResultCallback
            // from arg2, and completes that callback with either the app data or an exception.
            0 -> {
                val pigeonApp = arg0 as FirebaseInfo?
                val callback = arg2 as ResultCallback
                val self = target as FirebaseRegistry
                val firebaseOptions: FirebaseOptionsInput
                val appId: String?
                try {
                    // A null arg0 throws at the !!. That exception, and any from the checks,
                    // reaches callback.setError followed by a return, so appIds is untouched and
                    // no app is initialized.
                    val apiKey = pigeonApp!!.apiKey
                    Checks.checkNotEmpty(apiKey, "ApiKey must be set.")
                    val applicationId = pigeonApp.applicationId
                    Checks.checkNotEmpty(applicationId, "ApplicationId must be set.")
                    val databaseUrl = pigeonApp.databaseUrl
                    val senderId = pigeonApp.senderId
                    val bucket = pigeonApp.bucket
                    val projectId = pigeonApp.projectId
                    val analytics = pigeonApp.analytics
                    // Arguments are positional, so this order must follow FirebaseOptionsInput's
                    // parameters, not the order in which the fields were read above.
                    firebaseOptions = FirebaseOptionsInput(applicationId, apiKey, databaseUrl, analytics, senderId, projectId, bucket)
                    // Looper.prepare throws when the thread already has a Looper; the empty catch
                    // lets a run on such a thread go on.
                    try {
                        Looper.prepare()
                    } catch (ignored: Exception) {
                    }
                    appId = pigeonApp.appId
                } catch (exception: Exception) {
                    callback.setError(exception)
                    return
                }
                val appName = arg1 as String?
                try {
                    // The id is stored before initialization and only when non-null, so it stays
                    // in appIds even if initialize then fails.
                    if (appId != null) {
                        FirebaseRegistry.appIds[appName] = appId
                    }
                    var app = FirebaseInstance.initialize(firebaseOptions, self.context, appName)
                    val resultCallback = ResultCallback()
                    // A DispatchRunnable built with the registry, the new app, a fresh
                    // ResultCallback and 6 runs on the cached thread pool; the result of that
                    // callback's task then completes this one.
                    FlutterFirebasePlugin.cachedThreadPool.execute(
                        DispatchRunnable(
                            self,
                            app,
                            resultCallback,
                            6
                        )
                    )
                    // If the task yields something other than FirebaseAppData, the cast throws and
                    // the exception is reported through setError below.
                    callback.setResult(ListConverter.await(resultCallback.task) as FirebaseAppData)
                } catch (exception: Exception) {
                    // Only Exception is caught; an Error thrown in this block leaves the callback
                    // uncompleted and escapes run().
                    callback.setError(exception)
                }
            }
            else -> ((target as CaptureCallbackHolder).callback as android.hardware.camera2.CameraCaptureSession.CaptureCallback).onCaptureFailed(arg0 as android.hardware.camera2.CameraCaptureSession?, arg1 as android.hardware.camera2.CaptureRequest?, arg2 as android.hardware.camera2.CaptureFailure?)
        }
    }
}
