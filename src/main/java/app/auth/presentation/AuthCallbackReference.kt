/*
 * Routes one-argument callbacks for auth, payment, web view, shimmer and state-binding code
 * through a single function-reference class. Each instance carries a bound receiver and a
 * callbackIndex, and invoke casts the argument and receiver to the types that index expects before
 * calling into them. Side-effect branches return Unit; the others return a looked-up object, a
 * mapped reason, an adjusted pixel value or a Boolean. In the auth branches the merchant OAuth
 * result stores a session id, and the later pay OAuth result reads it to complete with success or
 * failure.
 */
package app.auth.presentation

import androidx.lifecycle.viewModelScope
import app.auth.di.AuthComponent
import app.auth.oauth.AnalyticsEvent
import app.auth.oauth.AuthAnalytics
import app.auth.screen.AuthScreenAction
import app.auth.screen.Finish
import app.auth.screen.ShowLoading
import app.auth.screen.StartMerchAuth
import app.auth.screen.StartPayAuth
import app.auth4.AuthToken
import app.navigation.ScreenNavigator
import app.order.OrderInfo
import app.order.OrderStatus
import app.payment.errors2.MerchantSuccess
import app.payment.errors2.PaymentFailureReason
import app.payment.errors.PaymentConfigException
import app.payment.errors.PaymentNetworkException
import app.reporting.AnalyticsReporter
import app.screens.ScreenSpec
import app.util.LaunchUtils
import app.util.ProgressUtils
import app.util.RangeUtils
import app.util.ViewPositionUtils
import app.widget2.ProcessCompletionContinuation
import app.widget2.ReportCompletionContinuation
import app.widget2.ReportErrorContinuation
import app.widget2.StateResetContinuation
import app.widget2.TrackEventContinuation
import apps.AppHandle
import auth.flow.AuthSessionViewModel
import auth.flow.DelayedFinish
import auth.flow.ObjectEventEmitter
import callbacks.UnaryCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.div.data.Variable
import com.yandex.fintechsdk.features.webview.internal.presentation.WebViewFragment
import com.yandex.pay.auth.YPayAuthResult
import com.yandex.pay.auth.internal.presentation.YPayAuthActivity
import components.ComponentRegistry
import compose.trace.DispatchingThunk
import concurrency.BiometricStatus
import concurrency.ErrorHandler
import daemon.DaemonVariableBinder
import events.EventSource
import instances.InstanceProvider
import instances.ScopedInstance
import jason.statham.model.JasonNode
import jason.statham.model.JasonPath
import jason.statham.model.emptyJasonTags
import jason.statham.tools.assign
import jason.statham.tools.from
import kotlin.jvm.internal.FunctionReferenceImpl
import nodes.PendingRequestNode
import nodes.RequestJob
import paymentflow.PaymentRequestProcessor
import payments.PaymentRequest
import app.quickpay2.QuickPayDelegate
import quickpay.widget.QuickPayWidgetManager
import requests.Request
import routes.RouteRequest
import routing.AuthRouter
import routing.RouteTarget
import scopes.EventScope
import scopes.ScopedEvent
import sessions.SessionRegistry
import shimmers.ShimmerFragment
import sources.SourceResolver
import text.TextMapper
import transport.RequestException
import transport.TokenInfo
import web.checkout.CompletionEvent
import web.checkout.DebugEvent
import web.checkout.ErrorEvent
import web.checkout.IgnoredEvent
import web.checkout.InfoEvent
import web.checkout.ResetEvent
import web.checkout.StatusEvent
import web.checkout.TrackEvent
import web.checkout.UrlLoad
import web.checkout.WebViewEvent

// Bound function references sharing one class; callbackIndex selects the target.
class AuthCallbackReference(arity: Int, receiver: Any?, owner: Class<*>?, name: String, signature: String, flags: Int, val callbackIndex: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    UnaryCallback {
    /**
     * Dispatches on the callbackIndex fixed at construction. Indexes 0 to 26 have their own
     * branches, and every other value, negatives included, falls into the final branch, which maps
     * a Result to a Boolean. A receiver or argument of the wrong type for its index throws
     * ClassCastException at the cast.
     */
    override fun invoke(p0: Any?): Any? {
        return when (callbackIndex) {
            0 -> {
                // Indexes 0 and 1 pass the value unchanged to the StateConsumer receiver; they
                // differ only in calling onValue or onUpdate.
                val receiver = this.receiver as StateConsumer
                receiver.onValue(p0)
                Unit
            }
            1 -> {
                val receiver = this.receiver as StateConsumer
                receiver.onUpdate(p0)
                Unit
            }
            2 -> {
                // A null AppHandle falls back to the DEFAULT scoped instance, so the
                // InstanceProvider lookup runs in both cases and its result is returned.
                val app = p0 as AppHandle?
                if (app == null) {
                    ComponentRegistry.getInstance()
                        .get(InstanceProvider::class.java)
                        .get(ScopedInstance.DEFAULT)
                } else {
                    ComponentRegistry.getInstance()
                        .get(InstanceProvider::class.java)
                        .get(app)
                }
            }
            3 -> {
                val receiver = this.receiver as PaymentRequestProcessor
                val p1 = p0 as PaymentRequest
                receiver.handle(p1)
                Unit
            }
            4 -> {
                val accessKey = p0 as String
                TextMapper.map(accessKey)
            }
            5 -> {
                val receiver = this.receiver as EventScope
                val p1 = p0 as EventSource
                receiver.resolve(p1)
            }
            6 -> {
                val receiver = this.receiver as EventScope
                val p1 = p0 as RouteTarget
                // Builds a new ScopedEvent that pairs the receiver scope with the target and
                // returns it without storing it.
                ScopedEvent(receiver, p1)
            }
            7 -> {
                val receiver = this.receiver as AuthRouter
                val result = p0 as RouteRequest
                receiver.route(result)
            }
            8 -> {
                val receiver = this.receiver as WebViewFragment
                val event = p0 as WebViewEvent
                // Each handled event starts its own coroutine on this scope instead of running
                // inline, so invoke returns before that work finishes.
                val scope = receiver.i()
                when (event) {
                    is UrlLoad -> {
                        LaunchUtils.launch(scope, ReportCompletionContinuation(scope, event, null))
                    }
                    is ResetEvent -> {
                        LaunchUtils.launch(scope, StateResetContinuation(2, null))
                    }
                    is ErrorEvent -> {
                        LaunchUtils.launch(scope, ReportErrorContinuation(event, null))
                    }
                    is IgnoredEvent -> {
                    }
                    is TrackEvent -> {
                        LaunchUtils.launch(scope, TrackEventContinuation(scope, event, null))
                    }
                    is CompletionEvent -> {
                        LaunchUtils.launch(scope, ProcessCompletionContinuation(scope, null))
                    }
                    is StatusEvent, is InfoEvent, is DebugEvent -> {
                    }
                }
                // IgnoredEvent, StatusEvent, InfoEvent and DebugEvent reach this point without
                // launching anything.
                Unit
            }
            9 -> {
                val receiver = this.receiver as YPayAuthActivity
                val state = p0 as AuthScreenAction
                // StartMerchAuth and StartPayAuth take the same steps with their own launcher and
                // client id. Each reports OAuth_Started tagged with its source and then launches
                // with the client id. A missing launcher or client id throws
                // UninitializedPropertyAccessException, and by then the analytics event has
                // already been sent.
                if (state == StartMerchAuth) {
                    val analytics = (receiver.m() as AuthComponent).authAnalytics.get() as AuthAnalytics
                    (analytics.analytics as AnalyticsReporter).report(
                        AnalyticsEvent("OAuth_Started", mapOf("source" to "merch"))
                    )
                    val launcher = receiver.merchAuthLauncher
                        ?: throw UninitializedPropertyAccessException("lateinit property merchAuthLauncher has not been initialized")
                    val clientId = receiver.merchClientId
                        ?: throw UninitializedPropertyAccessException("lateinit property merchClientId has not been initialized")
                    launcher.launch(clientId)
                } else if (state == StartPayAuth) {
                    val analytics = (receiver.m() as AuthComponent).authAnalytics.get() as AuthAnalytics
                    (analytics.analytics as AnalyticsReporter).report(
                        AnalyticsEvent("OAuth_Started", mapOf("source" to "pay"))
                    )
                    val launcher = receiver.payAuthLauncher
                        ?: throw UninitializedPropertyAccessException("lateinit property payAuthLauncher has not been initialized")
                    val clientId = receiver.payClientId
                        ?: throw UninitializedPropertyAccessException("lateinit property payClientId has not been initialized")
                    launcher.launch(clientId)
                } else if (state == ShowLoading) {
                    ProgressUtils.show(
                        (receiver.m() as AuthComponent).screenNavigator.get() as ScreenNavigator,
                        "loading",
                        ScreenSpec("loading", 403),
                        2
                    )
                } else {
                    // Any action other than the three matched above must be Finish, otherwise this
                    // cast throws.
                    val finishState = state as Finish
                    val controller = receiver.h
                    val result = finishState.result
                    // When h is null the result goes to p directly. Otherwise it is wrapped in a
                    // DispatchingThunk so that the bottom sheet decides when it runs.
                    if (controller == null) {
                        receiver.p(result)
                    } else {
                        val finish = DispatchingThunk(6, receiver, result)
                        val sheetBehavior: BottomSheetBehavior<*>? = controller.bottomSheetBehavior
                        // A controller with no BottomSheetBehavior runs finish at once.
                        if (sheetBehavior == null) {
                            finish.invoke()
                        } else {
                            val sheetState = sheetBehavior.state
                            val dispatcher = controller.dismissDispatcher
                            // 5 is the hidden state: nothing to wait for.
                            if (sheetState == 5) {
                                // The pending action is set and then cleared before finish runs
                                // directly, so the dispatcher is left holding nothing.
                                dispatcher.pendingAction = finish
                                dispatcher.pendingAction = null
                                finish.invoke()
                            } else {
                                // In any other sheet state, finish is parked as the dispatcher's
                                // pending action and the sheet is asked to hide; finish is not
                                // called in this branch. The behavior is re-read, and if it is
                                // null at that point the branch throws with the action still
                                // parked.
                                dispatcher.pendingAction = finish
                                val b = controller.bottomSheetBehavior
                                if (b == null) {
                                    throw UninitializedPropertyAccessException("lateinit property bottomSheetBehavior has not been initialized")
                                }
                                b.setState(5)
                            }
                        }
                    }
                }
                Unit
            }
            10 -> {
                val receiver = this.receiver as AuthSessionViewModel
                val outcome = p0 as Result<*>
                // A successful merchant Result must carry a String session id, or the cast in the
                // success branch throws.
                val error = outcome.exceptionOrNull()
                val reporter = receiver.authReporter
                if (error != null) {
                    // PaymentConfigException maps to cancelled, PaymentNetworkException to network
                    // and anything else to unknown, and the reason is reported under merch.
                    val merchFailureReason = when (error) {
                        is PaymentConfigException -> "cancelled"
                        is PaymentNetworkException -> "network"
                        else -> "unknown"
                    }
                    reporter.reportFailure(merchFailureReason, "merch")
                    // The finish report is sent only while the view model is not closing; the
                    // failure report above is sent either way.
                    if (!receiver.isClosing) {
                        receiver.reportFinish(merchFailureReason, "merch", error.message)
                    }
                } else {
                    val sessionId = outcome.getOrNull() as String
                    reporter.reportSuccess("merch")
                    if (!receiver.isClosing) {
                        // Storing sessionId here is what lets index 11 complete with Success.
                        // Without it, that branch reports auth_state_not_authorized.
                        receiver.sessionId = sessionId
                        // If a start time was recorded, the in-flight state is persisted under
                        // pay, the source that index 11 handles.
                        receiver.sessionStartMs?.let { start ->
                            receiver.persistInFlight(start, "pay")
                        }
                        LaunchUtils.launch(receiver, ObjectEventEmitter(2, null))
                        (reporter.analytics as AnalyticsReporter).report(
                            AnalyticsEvent("auth_loader_screen_shown", mapOf("source" to "merch"))
                        )
                        // The earlier paymentJob is cancelled before the new DelayedFinish job
                        // replaces it, so at most one such job stays referenced.
                        receiver.paymentJob?.cancel(null)
                        receiver.paymentJob = BiometricStatus.launch(
                            receiver.viewModelScope, null, null,
                            DelayedFinish(receiver, null), 3
                        )
                    }
                }
                Unit
            }
            11 -> {
                val receiver = this.receiver as AuthSessionViewModel
                val outcome = p0 as Result<*>
                // This flag is cleared first, so it drops on failure, on success and while closing
                // alike.
                receiver.isPayAuthInProgress = false
                val error = outcome.exceptionOrNull()
                val reporter = receiver.authReporter
                if (error != null) {
                    val isConfigurationIssue = error is PaymentConfigException
                    // Reasons map as in index 10. Here only a configuration failure (cancelled)
                    // leads to reportFinish, and only when not closing; network and unknown
                    // failures are only reported.
                    val payFailureReason = when {
                        isConfigurationIssue -> "cancelled"
                        error is PaymentNetworkException -> "network"
                        else -> "unknown"
                    }
                    reporter.reportFailure(payFailureReason, "pay")
                    if (!receiver.isClosing && isConfigurationIssue) {
                        receiver.reportFinish(payFailureReason, "pay", error.message)
                    }
                } else {
                    // The pay token is saved before the closing check, so it is persisted even
                    // when closing, in which case only success is reported.
                    val payToken = AuthToken(outcome.getOrNull() as String)
                    receiver.authRepository.save(payToken)
                    if (receiver.isClosing) {
                        reporter.reportSuccess("pay")
                    } else {
                        val merchToken = receiver.sessionId
                        // A null sessionId means index 10 never stored the merchant id, so the
                        // flow completes with a Failure even though the pay token was saved.
                        if (merchToken == null) {
                            reporter.reportFailure("auth_state_not_authorized", "pay")
                            // When timeoutJob is set, in-flight state is cleared and its elapsed
                            // whole milliseconds go into the completion report; a mark taken 1.5 s
                            // ago gives 1500.
                            receiver.timeoutJob?.let { timeout ->
                                receiver.clearInFlight()
                                val totalMs = timeout.elapsedNow().inWholeMilliseconds
                                receiver.authReporter
                                    .reportCompletion(totalMs, null, false, "auth_state_not_authorized", null, "pay")
                            }
                            receiver.complete(
                                YPayAuthResult.Failure(
                                    "Did not find merchant token after pay auth"
                                )
                            )
                        } else {
                            reporter.reportSuccess("pay")
                            // The elapsed time is sent as the duration_ms string of
                            // DoubleOAuth_Completed, for example "2300" for 2.3 s. The value
                            // handed to Success is the merchant session id, not the pay token.
                            receiver.timeoutJob?.let { timeout ->
                                receiver.clearInFlight()
                                val durationMs = timeout.elapsedNow().inWholeMilliseconds
                                val properties = buildMap {
                                    put("duration_ms", durationMs.toString())
                                }
                                (reporter.analytics as AnalyticsReporter).report(
                                    AnalyticsEvent("DoubleOAuth_Completed", properties)
                                )
                            }
                            receiver.complete(YPayAuthResult.Success(merchToken))
                        }
                    }
                }
                Unit
            }
            12 -> {
                val variable = p0 as Variable
                val receiver = this.receiver as DaemonVariableBinder
                // The variable's name must have a path in daemonState, otherwise
                // IllegalArgumentException is thrown before any state is read.
                val list = receiver.daemonState.variablePaths[variable.name]
                    ?: throw IllegalArgumentException("Missing path for variable '${variable.name}' in daemon's state".toString())
                val value = variable.getValue()
                val path = JasonPath.from(list)
                val node = JasonNode.from(value)
                val store = receiver.stateStore
                // The value is written at its path only while the store is active. update is
                // called only when assign returns a state unequal to the current one, so an
                // unchanged value triggers no update.
                if (store.isActive()) {
                    val state = store.currentState().assign(path, node, emptyJasonTags())
                    if (state != store.currentState()) {
                        store.update(state)
                    }
                }
                Unit
            }
            13 -> {
                val booleanValue = p0 as Boolean
                val receiver = this.receiver as PendingRequestNode
                // True activates the node. False flushes queued requests by launching one
                // RequestJob each, but only if a requester is set.
                if (booleanValue) {
                    receiver.onActivated()
                } else {
                    val requester = receiver.requester
                    val pending = receiver.pendingRequests
                    if (requester != null) {
                        val elements = pending.elements
                        val metadata = pending.metadata
                        // Each Long in metadata packs eight one-byte slots. lastIndex is size
                        // minus 2, so an array of 3 Longs visits groups 0 and 1, and an array
                        // shorter than 2 visits none.
                        val lastIndex = metadata.size - 2
                        // Walks the metadata groups and launches a job for every occupied slot.
                        if (lastIndex >= 0) {
                            var index = 0
                            while (true) {
                                var slot = metadata[index]
                                // The mask has the top bit of each byte set. The expression keeps
                                // that bit only for bytes whose top bit is set and lowest bit
                                // clear, so the group is scanned when at least one byte does not
                                // fit that pattern.
                                if ((((slot.inv() shl 7) and slot) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // count is 8 for each group before lastIndex and 7 for the
                                    // last one: with index 1 and lastIndex 1, (0).inv() is -1,
                                    // ushr 31 gives 1, and 8 minus 1 is 7.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (offset in 0 until count) {
                                        // A low byte under 128, meaning its top bit is clear,
                                        // marks an occupied slot whose element is at index times 8
                                        // plus offset. The right shift by 8 then brings the next
                                        // slot's byte down.
                                        if ((slot and 0xffL) < 128L) {
                                            val request = elements[(index shl 3) + offset] as Request
                                            BiometricStatus.launch(
                                                receiver.coroutineScope(), null, null,
                                                RequestJob(receiver, request, null), 3
                                            )
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the final group has count 7, so this break ends the
                                    // walk there. The index == lastIndex check below covers a
                                    // final group that was not scanned.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                    }
                    // pending is cleared on every false input, including when requester is null,
                    // and in that case the queued requests get no job.
                    pending.clear()
                }
                Unit
            }
            14 -> {
                val error = p0 as Throwable
                (this.receiver as ErrorHandler).handleError(error)
                Unit
            }
            15 -> {
                // Indexes 15 and 18 share this logic. When the fragment is not expanded and both
                // the view and its root have nonzero height, the input becomes an offset from the
                // view's top in the window: input 500 with the view at y 200 gives 300, which goes
                // to clamp with 0 and 500. Otherwise the input is returned unchanged.
                var intValue = (p0 as Number).toInt()
                val receiver = this.receiver as ShimmerFragment
                if (!receiver.isExpanded()) {
                    val view = receiver.view
                    if (view != null && view.rootView.height > 0 && view.height > 0) {
                        val location = IntArray(2)
                        view.getLocationInWindow(location)
                        val offset = intValue - location[1]
                        // This check runs after offset is computed, so offset still uses the
                        // original input, and a negative input makes the upper bound passed to
                        // clamp 0.
                        if (intValue < 0) {
                            intValue = 0
                        }
                        intValue = RangeUtils.clamp(offset, 0, intValue)
                    }
                }
                intValue
            }
            16 -> {
                // Indexes 16 and 17 share this logic. When the fragment is not expanded and the
                // view exists, ViewPositionUtils adjusts the value, with no height check as in 15
                // and 18. Otherwise the input is returned unchanged.
                var intValue = (p0 as Number).toInt()
                val receiver = this.receiver as ShimmerFragment
                if (!receiver.isExpanded()) {
                    val view = receiver.view
                    if (view != null) {
                        intValue = ViewPositionUtils.adjustForView(intValue, view)
                    }
                }
                intValue
            }
            17 -> {
                var intValue = (p0 as Number).toInt()
                val receiver = this.receiver as ShimmerFragment
                if (!receiver.isExpanded()) {
                    val view = receiver.view
                    if (view != null) {
                        intValue = ViewPositionUtils.adjustForView(intValue, view)
                    }
                }
                intValue
            }
            18 -> {
                var intValue = (p0 as Number).toInt()
                val receiver = this.receiver as ShimmerFragment
                if (!receiver.isExpanded()) {
                    val view = receiver.view
                    if (view != null && view.rootView.height > 0 && view.height > 0) {
                        val location = IntArray(2)
                        view.getLocationInWindow(location)
                        val offset = intValue - location[1]
                        if (intValue < 0) {
                            intValue = 0
                        }
                        intValue = RangeUtils.clamp(offset, 0, intValue)
                    }
                }
                intValue
            }
            19 -> {
                val receiver = this.receiver as QuickPayWidgetManager
                val error = p0 as Throwable
                // Indexes 19 and 20 log the throwable through errorLogger and differ only in the
                // tag string naming the widget load.
                receiver.errorLogger.logError("YandexActivePaymentMethodBadge.loadWidget", error)
                Unit
            }
            20 -> {
                val receiver = this.receiver as QuickPayWidgetManager
                val error = p0 as Throwable
                receiver.errorLogger.logError("YandexPaymentMethodsWidget.loadWidget", error)
                Unit
            }
            21 -> {
                val receiver = this.receiver as SourceResolver
                val p1 = p0 as EventSource
                // Indexes 21 and 22 return the SourceResolver's primary or secondary result for
                // the same source.
                receiver.findPrimary(p1)
            }
            22 -> {
                val receiver = this.receiver as SourceResolver
                val p1 = p0 as EventSource
                receiver.findSecondary(p1)
            }
            23 -> {
                val receiver = this.receiver as SessionRegistry
                val sessionId = p0 as String
                val repository = receiver.sessions
                // Returns the stored session for the id, or creates one and stores it. If
                // createSession returns null, nothing is stored and null is returned, so a later
                // call tries creation again.
                repository.get(sessionId)
                    ?: SessionRegistry.createSession(sessionId)?.let { created ->
                        repository.put(sessionId, created)
                        created
                    }
            }
            24 -> {
                val receiver = this.receiver as QuickPayDelegate
                val isEnabled = p0 as Boolean
                // Indexes 24 and 25 both forward the Boolean to onEnabledChanged.
                receiver.onEnabledChanged(isEnabled)
                Unit
            }
            25 -> {
                val receiver = this.receiver as QuickPayDelegate
                val isEnabled = p0 as Boolean
                receiver.onEnabledChanged(isEnabled)
                Unit
            }
            26 -> {
                // A TokenInfo failure gives NETWORK_ERROR and any other failure UNKNOWN. On
                // success, SUCCESS yields MerchantSuccess with the merchant id, FAILED yields
                // PAYMENT_ERROR, and PROCESSING or a null status yields UNKNOWN.
                val outcome = p0 as Result<*>
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    when (error) {
                        is TokenInfo -> {
                            PaymentFailureReason.NETWORK_ERROR
                        }
                        else -> {
                            PaymentFailureReason.UNKNOWN
                        }
                    }
                } else {
                    val paymentStatus = outcome.getOrNull() as OrderInfo
                    when (paymentStatus.status) {
                        OrderStatus.SUCCESS -> {
                            MerchantSuccess(paymentStatus.merchantId)
                        }
                        OrderStatus.FAILED -> {
                            PaymentFailureReason.PAYMENT_ERROR
                        }
                        OrderStatus.PROCESSING, null -> {
                            PaymentFailureReason.UNKNOWN
                        }
                    }
                }
            }
            else -> {
                // Every unmatched index lands here and gets a Boolean. A RequestException failure
                // gives true and any other failure false. On success, SUCCESS is true, PROCESSING
                // or null is false, and FAILED is true only when orderStatus is also FAILED.
                val outcome = p0 as Result<*>
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    (error is RequestException)
                } else {
                    val paymentStatus = outcome.getOrNull() as OrderInfo
                    when (paymentStatus.status) {
                        OrderStatus.SUCCESS -> true
                        OrderStatus.FAILED -> paymentStatus.orderStatus == OrderStatus.FAILED
                        OrderStatus.PROCESSING, null -> false
                    }
                }
            }
        }
    }
}
