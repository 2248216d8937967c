/*
 * DispatchRunnable packs an integer selector and three untyped slots into one Runnable, so many
 * unrelated deferred tasks can be posted to handlers and executors through a single class. run()
 * switches on the selector, casts first, second and third to the types that branch expects, and
 * does the work on the current thread. A constructor's argument order must therefore match the
 * casts in the branch its selector picks. The branches cover listener cleanup, toggling a secure
 * window, audio teardown, plugin result callbacks, event scheduling, webview channel callbacks,
 * state caching, SSL re-verification and plain forwarding to library helpers.
 */
package dispatch

import app.adapter.StateBuilder
import app.adapter.StateSource
import adapter.WebViewHolder
import android.content.Context
import android.media.AudioTrack
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.J0_2
import androidx.fragment.app.d_2
import androidx.fragment.app.p_2
import androidx.fragment.app.x0_2
import androidx.lifecycle.L_2
import appsettings.AppSettings
import audio.AudioSink
import backends.TransportProvider
import app.sdk.bridge.ResultCallback
import capture.MessageSender
import capture.TicketRequestHolder
import app.tasks2.ChannelCall
import codecs.EventCodec
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.div.state.DivStateCacheImpl
import api.quickpay.LambdaDispatcher
import errors.ErrorReporter2
import eventdata.EventContext
import eventdata.EventRecord
import events.EventScheduler
import events.EventSink
import events.Named
import app.firebase.support.FirebaseOptions
import app.webview.FirebaseAppData
import app.webview.FirebaseRegistry
import flex.engine.DocumentEngine
import flex.engine.state.DocumentState
import flex.engine.ui.content.ContentController
import futures.ListenerWrapper
import futures.ResultHandler
import app.integration.TrackItem
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.impl.O0_2
import io.appmetrica.analytics.impl.e0_2
import io.appmetrica.analytics.impl.y1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SentryOptions
import io.sentry.SpanContext
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.util.ExecutorsKt
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import io.sentry.cache.PersistingScopeObserver
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.Objects
import javax.net.ssl.HttpsURLConnection
import link.ConfigBundle
import link.ConnectionHolder
import lists.ArrayValueList
import lists.CollectionsHelper
import maps.ConstantMap
import media.PeriodKey
import app.playback.SettingsHolder
import messages.BinaryMessenger
import outcome.EventResult
import app.payment.util.ListConverter
import app.payment.util.UrlParser
import playback.AudioPlayer
import ru.talnetro.webview.h_2
import scheduling.EventQueue
import oauthauth.AuthActionHandler
import oauthauth.LifecycleReleaseObserver
import oauthauth.ProtectScreenRecordingAction
import sinks.ResultSink
import ssl.WebViewTrustManager
import tasks.AppTask
import tracking.QueueTracker
import uicallback.AppUiCallback
import app.util.CertificateUtils
import app.util.CollectionUtils
import viewsession.ViewSession
import app.imagecache.InstanceManager
import app.webview2.WebViewClientHandler
import app.webview2.WebViewWrapper

/**
 * Beyond run() the class has no behaviour. A selector paired with slots of the wrong types is not
 * caught at construction; it only shows up as a ClassCastException when run() executes that
 * branch.
 */
class DispatchRunnable : Runnable {
    /**
     * Picks the branch of run() and is fixed once by a constructor. The typed constructors set 8,
     * 10 or 12; the generic one accepts any value.
     */
    @JvmField
    val selector: Int

    /**
     * The three slots are nullable and untyped, and each branch decides which ones it reads.
     * Branches 6 and 7 ignore first, and branch 2 reads third only when first is null.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(client: EventClient, eventRecord: EventRecord, callback: ScheduleCallback, context: EventContext) {
        // The ScheduleCallback argument is not kept. Client, record and context go into the slots
        // in the order branch 8 casts them.
        selector = 8
        first = client
        second = eventRecord
        third = context
    }

    /**
     * Only the try blocks below catch anything. A failed slot cast, or an exception outside those
     * blocks, propagates to whoever runs this runnable.
     */
    override fun run() {
        when (selector) {
            0 -> {
                // Branch 0: logs the finished request, then drops the wrapper from the holder's
                // listener collection. Slots are holder, listener and wrapper, in that order.
                val requestListener = first as ListenerHolder
                val token = second as RequestListener
                val holder = third as ListenerWrapper
                Log.d("RequestMonitor", "RequestListener $token done $requestListener")
                requestListener.listeners.remove(holder)
            }
            1 -> {
                val activity = first as FragmentActivity
                // With no window yet, nothing changes: neither the flag nor the observer
                // bookkeeping is touched.
                val window = activity.window ?: return
                val secure = (second as ProtectScreenRecordingAction).enabled
                val holder = third as AuthActionHandler
                // Re-registration happens only when the remembered activity differs or no observer
                // is stored. A second enable for the same activity that already has an observer
                // does nothing, so observers are not stacked.
                if (secure) {
                    val storedActivity = holder.activityRef?.get() as FragmentActivity?
                    if (storedActivity != activity || holder.launcherObserver == null) {
                        // An observer that was registered on a different, still-reachable activity
                        // is detached from that activity's lifecycle before the new activity is
                        // tracked. If the weak reference is already cleared, neither removal runs.
                        if (storedActivity != null && storedActivity != activity) {
                            holder.launcherObserver?.let { storedActivity.lifecycle.removeObserver(it) }
                        } else if (storedActivity == activity) {
                            holder.launcherObserver?.let { activity.lifecycle.removeObserver(it) }
                        }
                        // FLAG_SECURE
                        window.addFlags(8192)
                        // The weak reference keeps the holder from pinning an activity after it is
                        // destroyed.
                        holder.activityRef = WeakReference(activity)
                        // The observer is stored on the holder before it is added to the
                        // lifecycle, so the next toggle can find it and remove it.
                        val observer = LifecycleReleaseObserver(AppUiCallback(holder, 4), 0)
                        holder.launcherObserver = observer
                        activity.lifecycle.addObserver(observer)
                    }
                } else {
                    // Disabling clears the flag and detaches the stored observer from this
                    // activity. The references are dropped only when they point at this activity,
                    // so a disable coming from another activity leaves the existing tracking in
                    // place.
                    window.clearFlags(8192)
                    holder.launcherObserver?.let { activity.lifecycle.removeObserver(it) }
                    if (holder.activityRef?.get() == activity) {
                        holder.activityRef = null
                        holder.launcherObserver = null
                    }
                }
            }
            2 -> {
                // Branch 2: a non-null first slot is one request passed to accept. Otherwise third
                // must be a list, passed whole to acceptAll. For example, first = null and third =
                // [a, b] gives a single acceptAll call with both items.
                val ticketRequest = first as TicketRequestHolder?
                val sink = second as EventSink
                if (ticketRequest != null) {
                    sink.target.accept(ticketRequest)
                } else {
                    sink.target.acceptAll(third as List<*>)
                }
            }
            3 -> {
                // Branch 3: find returns the first item whose name equals the key, so with
                // duplicate names only the earliest is used. No match means nothing is called.
                val items = first as ArrayList<*>
                val lifecycleOwner = second as L_2
                val key = third as String
                // An IllegalArgumentException from the lookup or the observable call is swallowed,
                // and the branch then ends without effect.
                try {
                    val event = items.find { (it as Named).name() == key } as Named?
                    event?.observable()?.j(lifecycleOwner)
                } catch (ignored: IllegalArgumentException) {
                }
            }
            4 -> {
                // Branch 4: replaces the session's queue with copyOf of the controller's items,
                // then fills head and current from it.
                val holder = first as SettingsHolder
                val controller = second as ArrayValueList
                val queue = controller.items()
                val player = holder.player
                val context = player.context
                val session = player.session
                session.queue = CollectionsHelper.copyOf(queue)
                // head and current are set only for a non-empty queue. With an empty queue they
                // keep their previous values even though the queue itself was replaced.
                if (!queue.isEmpty()) {
                    session.head = queue[0] as TrackItem
                    val newItem = third as TrackItem
                    session.current = newItem
                }
                // resolved is computed only while it is null. Later runs of this branch keep the
                // first result even if head or the queue have changed.
                if (session.resolved == null) {
                    session.resolved = QueueTracker.resolve(
                        context,
                        session.queue as CollectionsHelper,
                        session.head as TrackItem?,
                        session.period as PeriodKey?
                    )
                }
                // Runs after the queue fields above are assigned, passing the player context's
                // current state.
                session.update(context.currentState())
            }
            5 -> {
                // Branch 5: releases an audio track, then notifies the sink and updates the shared
                // player count.
                val track = first as AudioTrack
                val handler = second as Handler
                val sink = third as AudioSink
                try {
                    track.flush()
                    track.release()
                } finally {
                    // Posting only while the handler's looper thread is alive avoids handing the
                    // task to a dead looper.
                    if (handler.looper.thread.isAlive) {
                        handler.post(AppTask(sink, 27))
                    }
                    // The decrement and shutdown happen under AudioPlayer.lock. With two players
                    // the count goes 2 to 1 and the executor stays. The last release goes 1 to 0,
                    // shuts the executor down and leaves the field null.
                    synchronized(AudioPlayer.lock) {
                        AudioPlayer.activeCount--
                        if (AudioPlayer.activeCount == 0) {
                            AudioPlayer.executor!!.shutdown()
                            AudioPlayer.executor = null
                        }
                    }
                }
            }
            6 -> {
                // Branch 6: builds FirebaseAppData for the app described by options and replies
                // through the callback. Any Exception inside the try, including the two explicit
                // null checks, goes to callback.error instead of escaping run().
                val options = second as FirebaseOptions
                val callback = third as ResultCallback
                try {
                    // ensureValid is called again before each read of options.
                    options.ensureValid()
                    val instanceName = options.name
                    options.ensureValid()
                    val appName = FirebaseRegistry.toConfigData(options.config)
                    options.ensureValid()
                    val settings = options.settings.get() as AppSettings
                    // The flag is read while holding the settings object's lock.
                    val autoInitEnabled = synchronized(settings) { settings.enabled }
                    val constants = FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(options)
                    // The plugin constants come back through awaitResult as a map. A null result
                    // is rejected further down, before the reply is sent.
                    val plainMap = ListConverter.awaitResult(constants) as Map<*, *>?
                    val appData = FirebaseAppData()
                    if (instanceName == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    appData.name = instanceName
                    appData.config = appName
                    appData.enabled = autoInitEnabled
                    if (plainMap == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    appData.pluginConstants = plainMap
                    callback.success(appData)
                } catch (error: Exception) {
                    callback.error(error)
                }
            }
            7 -> {
                // Branch 7: params must hold a non-null Boolean under enabled. A missing key makes
                // requireNonNull throw NullPointerException, which is caught and sent to
                // callback.error.
                val params = second as Map<*, *>
                val callback = third as ResultCallback
                try {
                    val messaging = FirebaseMessaging.c()
                    val enabled = params["enabled"]
                    Objects.requireNonNull(enabled)
                    messaging.i(enabled as Boolean)
                    val result = ConstantMap(0)
                    // The reply reports the auto-init state read back from the messaging instance
                    // after it was set, under the key isAutoInitEnabled.
                    result["isAutoInitEnabled"] = messaging.e.i()
                    callback.success(result)
                } catch (error: Exception) {
                    callback.error(error)
                }
            }
            8 -> {
                // Branch 8: looks up the transport registered under the record's backend name.
                // When found, the provider decorates the context and an EventScheduler task is
                // enqueued on the client's scheduler.
                val eventRecord = second as EventRecord
                val backend = eventRecord.backendName
                val context = third as EventContext
                val client = first as EventClient
                val logger = EventClient.logger
                try {
                    val registry = client.backendRegistry.get(backend)
                    // An unregistered backend produces only a warning; no event is scheduled.
                    if (registry == null) {
                        val message = "Transport backend '$backend' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val encoded = (registry as TransportProvider).decorate(context)
                        (client.scheduler as EventQueue).enqueue(EventScheduler(client, eventRecord, encoded, 1))
                    }
                } catch (error: Exception) {
                    // Any Exception from the lookup, decoration or enqueue is logged and
                    // swallowed, so this branch never fails the caller because of scheduling.
                    logger.warning("Error scheduling event " + error.message)
                }
            }
            9 -> {
                val holder = first as ConnectionHolder
                // Branch 9: runs exactly one of the two runnables, chosen by holder.active at the
                // moment this branch executes, synchronously on this thread.
                if (holder.active) (second as Runnable).run() else (third as Runnable).run()
            }
            10 -> {
                // Branch 10: submits the sender to the holder's delegate and then completes the
                // handler with null.
                val syncGroup = second as MessageSender
                val emptyMap = Collections.EMPTY_MAP
                val callback = third as ResultHandler
                val listener = first as ConnectionHolder
                try {
                    listener.delegate.submit(syncGroup)
                    callback.complete(null)
                } catch (error: RuntimeException) {
                    callback.fail(error)
                }
            }
            11 -> {
                val markerCatcher = first as EventCodec
                val bundle = second as ConfigBundle
                val tag = third as Map.Entry<*, *>
                // Branch 11: hands one map entry and the bundle to the codec's applyEntry.
                markerCatcher.applyEntry(bundle, tag)
            }
            12 -> {
                // Branch 12: same flow as branch 10, but the delegate belongs to a ViewSession.
                val syncGroup = second as MessageSender
                val emptyMap = Collections.EMPTY_MAP
                val callback = third as ResultHandler
                val listener = first as ViewSession
                try {
                    listener.delegate.submit(syncGroup)
                    callback.complete(null)
                } catch (error: RuntimeException) {
                    callback.fail(error)
                }
            }
            13 -> {
                val session = first as ViewSession
                // Branch 13: same choice as branch 9, driven by the session's active flag.
                if (session.active) (second as Runnable).run() else (third as Runnable).run()
            }
            14 -> {
                // Branch 14: forwards a client-certificate request over the binary messenger on
                // the channel named for onReceivedClientCertRequest, sending wrapper, webView and
                // request as one list.
                val dispatcher = LambdaDispatcher(15)
                val wrapper = first as WebViewWrapper
                val registry = wrapper.host.registry
                val instanceManager = registry.instanceManager as InstanceManager
                val webView = second as WebView
                val request = third as ClientCertRequest
                // When the wrapper is not in the instance manager, nothing is sent and an error is
                // reported instead.
                if (!instanceManager.containsInstance(wrapper)) {
                    ErrorReporter2.report("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registry.codec()
                    val channel = ChannelCall(registry.messenger as BinaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null, 16)
                    channel.send(CollectionUtils.listOfValues(wrapper, webView, request), WebViewClientHandler(dispatcher, 4))
                }
            }
            15 -> {
                // Branch 15: same flow as branch 14 for requestLoading, with handler code 5
                // instead of 4.
                val dispatcher = LambdaDispatcher(15)
                val wrapper = first as WebViewWrapper
                val registry = wrapper.host.registry
                val instanceManager = registry.instanceManager as InstanceManager
                val webView = second as WebView
                val request = third as WebResourceRequest
                if (!instanceManager.containsInstance(wrapper)) {
                    ErrorReporter2.report("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registry.codec()
                    val channel = ChannelCall(registry.messenger as BinaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null, 16)
                    channel.send(CollectionUtils.listOfValues(wrapper, webView, request), WebViewClientHandler(dispatcher, 5))
                }
            }
            16 -> {
                val concurrentMap = (first as WebViewHolder).binding
                val idString = second as String
                val builder = concurrentMap.state as StateBuilder
                // Branch 16: the id is recorded on the builder before the snapshot is taken.
                builder.pendingId = idString
                val stateSource = third as StateSource
                val result = stateSource.snapshot()
                val holder = builder.store
                // A null snapshot leaves both the cache and the dirty flag alone, but refresh
                // still runs.
                if (result != null) {
                    val manager = holder.manager
                    val id = stateSource.id()
                    val cache = manager.cache
                    // Entries are keyed by the source's id, so a second snapshot for the same id
                    // replaces the first.
                    cache.entries[id] = result
                    holder.dirty = true
                }
                holder.refresh()
            }
            17 -> {
                // Branch 17: produces true only when a live chain fetched from the error's URL
                // starts with exactly the error's certificate and passes the trust manager. Every
                // other path yields false.
                val error = second as SslError
                val checker = first as WebViewTrustManager
                val result = checker.trustManager
                // Fetches the server chain again and checks it against the trust manager.
                val processed = run {
                    if (result == null) return@run false
                    val cert = try {
                        val x509Cert = error.certificate
                        // From API 29 the certificate comes from h_2.a. Older releases read
                        // encoded bytes from the saved-state bundle under x509-certificate and
                        // parse them; missing bytes or a parse failure give null.
                        if (Build.VERSION.SDK_INT >= 29) {
                            h_2.a(x509Cert)
                        } else {
                            val state = SslCertificate.saveState(x509Cert)
                            val encoded = state.getByteArray("x509-certificate")
                            if (encoded == null) null else CertificateUtils.parseCertificate(encoded)
                        }
                    } catch (ignored: CertificateException) {
                        null
                    }
                    if (cert == null) return@run false
                    val scheme = error.url
                    val connection = try {
                        (UrlParser.parse(scheme)?.openConnection() as? HttpsURLConnection)?.apply {
                            // A HEAD request with 5000 ms timeouts and no redirect following keeps
                            // the probe bounded to the original host.
                            connectTimeout = 5000
                            readTimeout = 5000
                            instanceFollowRedirects = false
                            requestMethod = "HEAD"
                            sslSocketFactory = CertificateUtils.socketFactory()
                        }
                    } catch (ignored: IOException) {
                        null
                    } catch (ignored: RuntimeException) {
                        null
                    }
                    if (connection == null) return@run false
                    try {
                        connection.connect()
                        val certs = connection.serverCertificates
                        val filtered = certs.filterIsInstance<X509Certificate>().toTypedArray()
                        // Fails when any chain entry is not X.509 or when the leaf differs from
                        // the error's certificate. For example, a 3-entry chain with one non-X.509
                        // entry filters to size 2 and fails.
                        if (filtered.size != certs.size || filtered.firstOrNull() != cert) return@run false
                        // The trust manager signals rejection with CertificateException, which the
                        // catch below maps to false. The auth type is always passed as RSA.
                        result.checkServerTrusted(filtered, "RSA")
                        true
                    } catch (ignored: CertificateException) {
                        false
                    } catch (ignored: IOException) {
                        false
                    } catch (ignored: RuntimeException) {
                        false
                    } finally {
                        // The connection is always closed, whichever way the checks end.
                        connection.disconnect()
                    }
                }
                // The outcome, wrapped with the sink from third, is posted to the checker's
                // handler, so the sink receives it on that handler's thread.
                checker.handler.post(EventResult(processed, third as ResultSink))
            }
            18 -> {
                val parent = first as ViewGroup
                val container = third as d_2
                // Branch 18: endViewTransition for the child runs before the container is passed
                // on.
                parent.endViewTransition(second as View)
                container.c.a.c(container)
            }
            19 -> {
                val containerView = second as J0_2
                val inContainer = first as J0_2
                val holder = third as p_2
                val inFragment = inContainer.c
                val outFragment = containerView.c
                val transitionImpl = x0_2.a
                if (holder.o) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
            20 -> {
                // Branches 20 to 28 only cast the slots and forward them, in slot order, to a
                // static helper of the owning library class.
                DivStateCacheImpl.`$r8$lambda$4O3GlL4Szb3eQ7g5PQMQUY7zcpE`(first as DivStateCacheImpl, second as String, third as String)
            }
            21 -> {
                val document = second as DocumentEngine
                val rendered = third as DocumentState.Rendered
                DocumentEngine.`$r8$lambda$ooFktq2f4_ESqf3jEMYhN_2sSWQ`(first as ContentController, document, rendered)
            }
            22 -> {
                val details = second as PluginErrorDetails
                val tag = third as String
                O0_2.a(first as O0_2, details, tag)
            }
            23 -> {
                val context = second as Context
                val config = third as AppMetricaLibraryAdapterConfig
                e0_2.a(first as e0_2, context, config)
            }
            24 -> {
                val context = second as Context
                val config = third as AppMetricaConfig
                (first as y1_2).b(context, config)
            }
            25 -> {
                val sourceView = second as ViewHierarchyNode
                val destination = third as View
                PixelCopyStrategy.a(first as PixelCopyStrategy, sourceView, destination)
            }
            26 -> {
                val destination = third as ArrayList<*>
                PixelCopyStrategy.c(first as PixelCopyStrategy, second as View, destination)
            }
            27 -> {
                val token = second as SentryOptions
                val value = third as String
                ExecutorsKt.a(first as Runnable, token, value)
            }
            28 -> {
                val recording = second as ReplayRecording
                val cache = third as ReplayCache
                PersistableLinkedList.e(first as PersistableLinkedList, recording, cache)
            }
            else -> {
                // Any selector outside 0 to 28 lands here, so a wrong selector shows up as a cast
                // failure against these types.
                val rootContext = second as SpanContext
                val span = third as IScope
                PersistingScopeObserver.b(first as PersistingScopeObserver, rootContext, span)
            }
        }
    }

    /**
     * Fixes selector 10, so run() submits the sender through the holder's delegate.
     */
    constructor(holder: ConnectionHolder, sender: MessageSender, handler: ResultHandler) {
        selector = 10
        val emptyMap = Collections.EMPTY_MAP
        first = holder
        second = sender
        third = handler
    }

    /**
     * Fixes selector 12, the ViewSession counterpart of the constructor above.
     */
    constructor(session: ViewSession, sender: MessageSender, handler: ResultHandler) {
        selector = 12
        val emptyMap = Collections.EMPTY_MAP
        first = session
        second = sender
        third = handler
    }

    /**
     * Used for every other branch. The caller must pass the slots in the order that branch casts
     * them; a selector outside 0 to 28 runs the default branch.
     */
    constructor(first: Any?, second: Any?, third: Any?, selector: Int) {
        this.selector = selector
        this.first = first
        this.second = second
        this.third = third
    }
}
