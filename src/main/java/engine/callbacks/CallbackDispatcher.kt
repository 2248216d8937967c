/*
 * Lets one class stand in for many small callbacks: invoke switches on kind, casts first, second
 * and the call argument p to the types that branch expects, and returns Unit, null or a new
 * object. A kind paired with values of other types fails with ClassCastException when invoked, not
 * when constructed. Several kinds register something and return a DisposeHandle carrying their own
 * tag, others forward straight to a static method, and any kind outside 0 to 28 removes the
 * DelayedTask in second from the HandlerDispatcher's handler.
 */
package engine.callbacks

import app.reporting.AnalyticsReporter
import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.compose.runtime.H_2
import androidx.compose.runtime.J0_2
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.t0_2
import androidx.compose.runtime.w_2
import androidx.recyclerview.widget.RecyclerView
import app.config.SettingsBuilder
import app.config.parsing.SettingsParser
import app.tasks.FetchJobHolder
import app.util.SessionIdFactory
import crash.CrashHandler
import dispatch.android.HandlerDispatcher
import documents.loading.DocumentLoadingScope
import flex.core.query.DocumentQuery
import flex.engine.DocumentEngine
import flex.engine.section.SectionsContentBinding
import flex.engine.section.SectionsContentController
import flex.engine.state.DocumentState
import flex.engine.state.actor.DocumentLoadingActor
import flex.extension.evsanix.extensionHander.BlurExtensionHandler
import flex.extension.evsanix.view.ContainerDivViewBinding
import flex.extension.evsanix.view.DirectDivViewBinding
import flex.parser.DocumentJsonProvider
import flex.section.evsanix.EvsanixSectionController
import flex.section.evsanix.EvsanixSnippet
import flex.utils.kotlin.RepeatableTaskResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonBuilder
import org.koin.generated.DefaultKy.cIlIIlIII
import org.koin.generated.DefaultKy.clllllIlllllIllllll
import org.koin.generated.DefaultKy.cllllllIl
import org.koin.generated.DefaultKy.cllllllllllIl
import payment.analytics.AnalyticsEvent
import payment.component.PaymentComponent
import payment.listener.SessionListener
import payment.session.PaymentSession
import payment.session.SessionStarter
import prefs.PreferencesEditor
import storage.SettingsStorage
import storage.StorageModule
import ui.back.BackEventInput
import ui.backentry.BackCallbackEntry
import ui.backstate.BackHandlerState
import ui.collections.EntryVector
import ui.geometry.Offsets
import ui.gestures.DragDelta
import ui.gestures.DragNode
import ui.gestures.DragScope
import ui.gestures.GestureListener
import ui.gestures.Orientation
import ui.gestures.ScrollAccumulator
import ui.overlay.DisposeHandle
import ui.overlay.OverlayAnchor
import ui.overlay.OverlayCollector
import ui.overlay.OverlayEntry
import ui.overlay.OverlayHost
import ui.overlay.OverlayNode
import ui.overlay.ScopeDisposeHandle
import ui.registry.HandleRegistry
import ui.registry.RegistryHandle
import ui.sections.SectionsAdapter
import ui.state.ValueListener
import ui.tasks.DelayedTask
import ui.tasks.ListenerOwner
import web.prompt.AsyncResult
import web.prompt.PromptHandler

// Runs one of several callback bodies, selected by kind, on the two captured values.
class CallbackDispatcher(@JvmField val kind: Int, value1: Any?, value2: Any?) : (Any?) -> Any? {

    @JvmField
    val first = value1

    @JvmField
    val second = value2

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        return when (kind) {

            // Clears activeRequest only while it is still this very request, checked by identity
            // under repository.lock, so a newer request stored in the meantime is left in place.
            0 -> {
                val repository = first as ConfigRepository
                val request = second as FetchJobHolder
                synchronized(repository.lock) {
                    if (repository.activeRequest === request) {
                        repository.activeRequest = null
                    }
                }
                Unit
            }

            // p must be the Uri; it is passed to if__5 together with the captured WebView and the
            // callback in second.
            1 -> {
                val onResult = second as Function0<*>
                val uri = p as Uri
                clllllIlllllIllllll.if__5(
                    first as WebView,
                    onResult,
                    uri
                )
            }

            2 -> {
                val state = second as Y_2
                val scope = p as H_2
                cllllllIl.if__14(first as cIlIIlIII, state, scope)
            }

            // p must be the URL string, passed with the captured Context and WebView.
            3 -> {
                val webView = second as WebView
                val url = p as String
                cllllllllllIl.if__6(first as Context, webView, url)
            }

            // On failure the prompt is cancelled and the error is reported. A
            // null string cancels the prompt instead of confirming it.
            4 -> {
                val result = p as AsyncResult
                val handler = first as PromptHandler
                if (result.isFailure) {
                    (second as JsPromptResult).cancel()
                    val reporter = handler.dependencies.errorReporter
                    // A failed result is expected to carry its error; the cancel happens before
                    // reporting, so the prompt is closed even if report throws.
                    val error = result.error!!
                    reporter.report(error)
                } else {
                    val value = result.value as String?
                    val promptResult = second as JsPromptResult
                    if (value != null) {
                        promptResult.confirm(value)
                    } else {
                        promptResult.cancel()
                    }
                }
                null
            }

            // Starts a payment session: installs the crash handler at most once, creates and
            // stores a session id, reports the creation event, then builds the component and
            // returns a new PaymentSession with that id.
            5 -> {
                val starter = first as SessionStarter
                val listener = second as SessionListener
                val installer = starter.crashHandlerInstaller
                // The installed flag is read and set under the installer's lock, so concurrent
                // starts with the same installer install the handler at most once.
                synchronized(installer) {
                    if (!installer.installed) {
                        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                        // A default handler that is already a CrashHandler is not wrapped again,
                        // yet installed is still set to true; otherwise the previous handler,
                        // which may be null, is wrapped by the new one.
                        if (defaultUncaughtExceptionHandler !is CrashHandler) {
                            Thread.setDefaultUncaughtExceptionHandler(
                                CrashHandler(installer.crashReporter, defaultUncaughtExceptionHandler)
                            )
                        }
                        installer.installed = true
                    }
                }
                // The id is stored in the holder before the event is reported and the component is
                // built, so both later steps run with the new id already set.
                val sessionId = SessionIdFactory.create(starter.config.merchantId.value)
                val sessionIdHolder = starter.sessionIdHolder
                sessionIdHolder.value.set(sessionId)
                val analytics = starter.analytics
                val event = AnalyticsEvent(
                    "create_payment_session",
                    mapOf("is_internal_session" to false.toString())
                )
                (analytics as AnalyticsReporter).report(event)
                val context = starter.context
                val callback = starter.callbackHolder.callback
                // The component receives the application context, not the context held by the
                // starter.
                val applicationContext = context.applicationContext
                val config = starter.config
                val component = PaymentComponent(StorageModule(), applicationContext, config, listener, callback)
                PaymentSession(component, sessionId)
            }

            // p is passed first to v of the captured object and then, when a listener is present,
            // to that listener.
            6 -> {
                (first as w_2).v(p)
                val listener = second as ValueListener?
                listener?.onValue(p)
                Unit
            }

            // Sets the close cause under recomposer.b: no cause gives null, otherwise the cause is
            // kept and a non-cancellation p is added to it as suppressed; for example cause A with
            // error B stores A with B suppressed, while a CancellationException as p leaves A
            // unchanged. Then n0_2.ShutDown is passed to recomposer.t.g while still holding the
            // lock.
            7 -> {
                val recomposer = first as t0_2
                val cause = second as Throwable?
                val error = p as Throwable?
                synchronized(recomposer.b) {
                    var closeCause: Throwable? = null
                    if (cause != null) {
                        if (error != null) {
                            val suppressed = if (error !is CancellationException) error else null
                            if (suppressed != null) {
                                cause.addSuppressed(suppressed)
                            }
                        }
                        closeCause = cause
                    }
                    recomposer.d = closeCause
                    recomposer.t.g(n0_2.ShutDown)
                }
                Unit
            }

            // Adds the entry to the host's list and sets isShown to true, then returns a
            // DisposeHandle tagged 0 for this host and entry.
            8 -> {
                val host = first as OverlayHost
                val entries = host.entries
                val entry = second as OverlayEntry
                entries.add(entry)
                val isShown = host.isShown
                (isShown as J0_2).value = true
                DisposeHandle(0, host, entry)
            }

            // UNDISPATCHED makes the collector run in the calling thread up to its first
            // suspension before launch returns; the returned ScopeDisposeHandle is created without
            // arguments.
            9 -> {
                val scope = first as CoroutineScope
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = OverlayCollector(second as OverlayNode, null)
                )
                ScopeDisposeHandle()
            }

            // Attaches the child to the parent's children and returns a DisposeHandle tagged 1 for
            // that pair.
            10 -> {
                val parent = first as OverlayNode
                val children = parent.children
                val child = second as OverlayNode
                children.add(child)
                DisposeHandle(1, parent, child)
            }

            // Only builds a DisposeHandle tagged 2 for the node and anchor; nothing is added to
            // any list here.
            11 -> {
                DisposeHandle(2, first as OverlayNode, second as OverlayAnchor)
            }

            // The value is written under SettingsStorage.valueKey before storage is notified, so
            // onValueSaved sees preferences already holding it.
            12 -> {
                val preferences = p as PreferencesEditor
                val storage = first as SettingsStorage
                val key = SettingsStorage.valueKey
                val value = second as String
                preferences.set(key, value)
                storage.onValueSaved(preferences, value)
                null
            }

            // A null language or theme leaves the matching builder field as it was; each non-null
            // string is parsed on its own.
            13 -> {
                val builder = p as SettingsBuilder
                val language = first as String?
                if (language != null) {
                    builder.language = SettingsParser.parseLanguage(language)
                }
                val theme = second as String?
                if (theme != null) {
                    builder.theme = SettingsParser.parseTheme(theme)
                }
                Unit
            }

            // With a registry the entry's handler is added there; otherwise a handler is built
            // from the entry's callback and added to the dispatcher owner's event registry, and if
            // both registry and dispatcherOwner are null an IllegalStateException is thrown.
            // Either way a DisposeHandle tagged 3 is returned.
            14 -> {
                val state = first as BackHandlerState
                val registry = state.registry
                val entry = second as BackCallbackEntry
                if (registry != null) {
                    registry.addHandler(entry.handler)
                } else {
                    val dispatcherOwner = state.dispatcherOwner
                        ?: throw IllegalStateException("Unreachable")
                    val callback = entry.callback
                    val handler = callback.`createNavigationEventHandler$activity`(BackEventInput(null, callback))
                    dispatcherOwner.backDispatcher().eventRegistry.addHandler(handler)
                }
                DisposeHandle(3, state, entry)
            }

            15 -> {
                val handle = second as RegistryHandle
                (first as HandleRegistry).release(handle)
                Unit
            }

            // p must be the DocumentState; it is forwarded with the captured engine and container.
            16 -> {
                val container = second as ViewGroup
                val state = p as DocumentState
                DocumentEngine.`$r8$lambda$tsEbTIDJFbnMzojysqAHE8Yno2I`(first as DocumentEngine, container, state)
            }

            17 -> {
                val view = p as View
                SectionsContentController.`$r8$lambda$0LPY_8N89b_hCJgB__o8rZoofgc`(
                    first as SectionsContentBinding,
                    second as SectionsAdapter,
                    view
                )
            }

            18 -> {
                val text = p as String
                SectionsContentController.`$r8$lambda$HCOZurg7GePR3MlNQJ5em6o5h_Y`(
                    first as SectionsAdapter,
                    second as RecyclerView,
                    text
                )
            }

            19 -> {
                val controller = second as SectionsContentController
                val view = p as View
                SectionsContentController.`$r8$lambda$fmi7LMwqSRADcntEwimTkgDZ2kU`(
                    first as SectionsContentBinding,
                    controller,
                    view
                )
            }

            // p must be the RepeatableTaskResult; it is forwarded with the captured loading scope
            // and query.
            20 -> {
                val query = second as DocumentQuery
                val result = p as RepeatableTaskResult
                DocumentLoadingActor.`$r8$lambda$Djhd0XtGkwjFe4sdosNOBWuOVnA`(
                    first as DocumentLoadingScope,
                    query,
                    result
                )
            }

            21 -> {
                val view = p as View
                BlurExtensionHandler.`$r8$lambda$ct0KYyyZqPV_GSce8D6_0ay2HRc`(first as View, second as Canvas, view)
            }

            22 -> {
                val booleanValue = p as Boolean
                ContainerDivViewBinding.`$r8$lambda$DB_cBMMK1yQ_T9_oUxqHbpgEPwI`(
                    first as ContainerDivViewBinding,
                    second as (Any?) -> Any?,
                    booleanValue
                )
            }

            23 -> {
                val booleanValue = p as Boolean
                DirectDivViewBinding.`$r8$lambda$93Jg8_ocMYKY6qDFTCaKhPXeozU`(
                    first as DirectDivViewBinding,
                    second as (Any?) -> Any?,
                    booleanValue
                )
            }

            24 -> {
                val configure = second as (Any?) -> Any?
                val builder = p as JsonBuilder
                DocumentJsonProvider.`$r8$lambda$_NdybggsiRyIe3DwQKrWEvTt_yc`(
                    first as DocumentJsonProvider,
                    configure,
                    builder
                )
            }

            25 -> {
                val snippet = p as EvsanixSnippet
                EvsanixSectionController.`$r8$lambda$uB1Qd6foOFUFEl7qgxujZOLJ2JI`(
                    first as EvsanixSectionController,
                    second as Set<*>,
                    snippet
                )
            }

            // Removes the captured listener from the owner's listeners, which must be an
            // EntryVector.
            26 -> {
                ((first as ListenerOwner).listeners as EntryVector).remove(second as GestureListener)
                Unit
            }

            // The drag offset is projected with Offsets.project using 1 for a horizontal node and
            // 2 otherwise, and the result is dispatched to the drag scope with 1.
            27 -> {
                val offset = (p as DragDelta).offset
                val axisOffset = if ((second as DragNode).orientation == Orientation.Horizontal) {
                    Offsets.project(1, offset)
                } else {
                    Offsets.project(2, offset)
                }
                (first as DragScope).dispatch(1, axisOffset)
                Unit
            }

            // The pending delta is read and reset to zero before the callback runs, so each amount
            // is delivered once; for example 12.5 is passed on and the field holds 0.0 when the
            // callback starts.
            28 -> {
                val accumulator = first as ScrollAccumulator
                val delta = accumulator.pendingDelta
                accumulator.pendingDelta = 0.0f
                (second as (Any?) -> Any?).invoke(delta)
                Unit
            }

            else -> {
                (first as HandlerDispatcher).handler.removeCallbacks(second as DelayedTask)
                Unit
            }
        }
    }
}
