/*
 * Packs several unrelated flow collectors into one class: kind selects the branch in emit, and
 * handler and collector hold whatever that branch needs, cast again on every emission. Kind 0
 * starts screen work for each load state, 1 and 6 react to connectivity changes, 2 to 4 filter,
 * find or tap values for another collector, and 5 turns a positive count into a single start
 * command. Kind 7 runs a div action on a widget view, and kind 8 and the default branch pass
 * interactions to ripple objects. Passing a handler or collector of the wrong type for a kind
 * fails with a ClassCastException at the first emission.
 */
package app.widget2

import L9.K4_2
import android.view.View
import androidx.compose.material.ripple.RippleNode
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import divaction.DivActionRequest
import failures.IterationFailures
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import launching.ScreenCoroutines
import app.offlinepay.OfflinePayTicketsSyncManager
import app.offlinepay.SyncTrigger
import org.json.JSONObject
import payment.widget.WidgetViewHandle
import quickpay.widget.QuickPayWidgetManager
import quickpay.widget.WidgetDependencies
import web.checkout.LoadState
import widgethost.WidgetRootLayout
import widgetlog.WidgetLog

/**
 * Общий коллектор потоков; поведение выбирается по [kind].
 */
class WidgetFlowCollector(
    val kind: Int,
    val handler: Any?,
    val collector: Any?,
) : FlowCollector<Any?> {

    /**
     * Kind 4: each value is first passed to action and only then emitted downstream, so action has
     * returned before downstream sees the value.
     */
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Any?) : this(4, downstream, action)

    /**
     * Kind 3: result receives the first value that the predicate accepts.
     */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(3, predicate, result)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val loadState = value as LoadState
                val webViewScope = handler as WebViewStateScope
                val extras = collector as Map<*, *>
                // Each load state launches a new FlexScreenDefaults task on the screen scope with
                // the same extras.
                ScreenCoroutines.launch(webViewScope, FlexScreenDefaults(loadState, webViewScope, extras, null))
            }
            1 -> {
                val connected = value as Boolean
                val wasOffline = handler as Ref.BooleanRef
                // wasOffline remembers a lost connection, so the sync runs only on the
                // offline-to-online transition; for the values false, true, true the manager is
                // called once, on the first true.
                if (!connected) {
                    wasOffline.element = true
                } else if (wasOffline.element) {
                    wasOffline.element = false
                    OfflinePayTicketsSyncManager.loadRemoteConfigVersion(
                        collector as OfflinePayTicketsSyncManager,
                        SyncTrigger.NETWORK_RESTORED,
                    )
                }
            }
            2 -> {
                val predicate = handler as suspend (Any?) -> Boolean
                // A value the predicate rejects is not forwarded; the exception is thrown instead.
                if (!predicate(value)) throw kp.a_2(this)
                (collector as FlowCollector<Any?>).emit(value)
            }
            3 -> {
                val predicate = handler as suspend (Any?) -> Boolean
                // The matching value is written to the ref before the exception is thrown, so the
                // ref already holds it when the exception leaves emit.
                if (predicate(value)) {
                    (collector as Ref.ObjectRef<Any?>).element = value
                    throw kp.a_2(this)
                }
            }
            4 -> {
                val downstream = handler as FlowCollector<Any?>
                (collector as suspend (Any?) -> Any?)(value)
                downstream.emit(value)
            }
            5 -> emitOnce((value as Number).toInt())
            6 -> {
                val connected = value as Boolean
                val deps = collector as WidgetDependencies
                val lastOffline = handler as Ref.BooleanRef
                val logger = WidgetLog.logger
                val wm = deps.widgetManager
                // As in kind 1, widgets are reloaded only on the first online value after an
                // offline one; each offline value hides the widget, the badge and every host
                // again.
                if (connected) {
                    if (lastOffline.element) {
                        lastOffline.element = false
                        logger.debug("connectivity: back online, reloading widgets")
                        QuickPayWidgetManager.refreshAll(wm)
                    }
                } else {
                    lastOffline.element = true
                    logger.debug("connectivity: offline, hiding widget and badge")
                    wm.widget.hideEvents.tryEmit(Unit)
                    wm.badge.hideEvents.tryEmit(Unit)
                    for (host in wm.hosts.all()) {
                        host.hideEvents.tryEmit(Unit)
                    }
                    val iterator = wm.listeners.all().iterator()
                    if (iterator.hasNext()) throw IterationFailures.nextElementFailure(iterator)
                }
            }
            7 -> {
                val params = value as DivActionRequest
                val handle = handler as WidgetViewHandle
                val parent = collector as WidgetRootLayout
                val logger = handle.logger
                logger.debug(
                    "WidgetViewHandle.executeDivAction",
                    "type" to parent::class.simpleName,
                    "url" to params.url,
                    "logId" to params.logId,
                )
                // Only the first child is inspected, and an empty parent reports onWidgetNotFound.
                val child: View? = parent.getChildAt(0)
                if (child == null) {
                    logger.debug(
                        "WidgetViewHandle.executeDivAction: view is null, invoking onWidgetNotFound",
                        "type" to parent::class.simpleName,
                    )
                    params.onWidgetNotFound()
                } else {
                    // A child that is not a Div2View leaves isHandled false, so onUnhandled is
                    // called.
                    val div2View = child as? Div2View
                    var isHandled = false
                    if (div2View != null) {
                        // The payload is added only when present, so the JSON always carries
                        // log_id and url.
                        val json = JSONObject().put("log_id", params.logId).put("url", params.url)
                        val payload = params.payload
                        if (payload != null) {
                            json.put("payload", payload)
                        }
                        val environment = DivParsingEnvironment(ParsingErrorLogger.LOG)
                        isHandled = div2View.handleActionWithResult(K4_2.a(environment, json))
                    }
                    logger.debug(
                        "WidgetViewHandle.executeDivAction: result",
                        "type" to parent::class.simpleName,
                        "isHandled" to isHandled,
                    )
                    if (isHandled) params.onHandled() else params.onUnhandled()
                }
            }
            8 -> {
                val interaction = value as h0.h_2
                val ripple = handler as r0.a_2
                when (interaction) {
                    is h0.k_2 -> {
                        var container = ripple.g
                        // The value is created on first use and stored back, so later interactions
                        // reuse it.
                        if (container == null) {
                            container = r0.y_2.a(ripple.f)
                            ripple.g = container
                        }
                        val hostView = container!!.a(ripple)
                        hostView.b(interaction, ripple.b, ripple.j, ripple.k, ripple.d.value, ripple.e.value.d, ripple.l)
                        ripple.h.value = hostView
                    }
                    is h0.l -> ripple.h.value?.d()
                    is h0.j_2 -> ripple.h.value?.d()
                    else -> ripple.a.g(interaction, collector as CoroutineScope)
                }
            }
            else -> {
                val interaction = value as h0.h_2
                val node = handler as RippleNode
                if (interaction is h0.m) {
                    if (node.v) node.q0(interaction) else node.w.a(interaction)
                } else {
                    var stateLayer = node.s
                    // Created on first use and stored back, so later interactions reuse it.
                    if (stateLayer == null) {
                        stateLayer = Dm.b_2(node.p, node.r)
                        f1.l.k(node)
                        node.s = stateLayer
                    }
                    stateLayer.g(interaction, collector as CoroutineScope)
                }
            }
        }
    }

    suspend fun emitOnce(attempts: Int) {
        // Values of zero or less are ignored, and the started flag lets START go out at most once;
        // for the values 0, 2, 3 it is emitted on 2 only.
        if (attempts <= 0) return
        val started = handler as Ref.BooleanRef
        if (started.element) return
        started.element = true
        (collector as FlowCollector<Any?>).emit(SharingCommand.START)
    }
}
