/*
 * Routes one platform action to an authorize, authorize-grid or external-event handler, chosen by
 * the constructor's kind. The external-event path reads "event_name" and "params" from the action
 * payload and resolves both through the StringResolver. It then dispatches on the event name to
 * the quick-pay callbacks, which report analytics, notify listeners, record entry points, store a
 * pending auth context or pass a loyalty notice to a promo banner slot. The authorize and
 * external-event paths cast the delegate to DivActionContext, so both require that concrete type.
 * The handler keeps no mutable state; shared state sits in the tracker and the registries, which
 * are guarded by their own locks.
 */
package app.lanvino

import app.actions.ActionContext
import app.actions.ActionDelegate
import app.actions.ActionExecutor2
import app.actions.ActionHandler2
import app.actions.StringResolver
import app.evsanix.actions.DivActionContext
import app.auth4.AuthToken
import authflow.AuthFlowContext
import kotlinx.coroutines.launch
import logging.Log2
import payment.entry.AnalyticsEvent
import payment.entry.PaymentEntryPoint
import payment.entry.PaymentMethodSelected
import payment.entry.PaymentMethodSelectionError

/**
 * Handles platform actions: [kind] 0 is authorize, 1 is authorize grid,
 * any other value is an external event.
 */
class DivActionHandler2(
    val delegate: ActionDelegate,
    val kind: Int
) : ActionHandler2 {

    /**
     * The branch depends only on kind, which is fixed at construction, so one instance takes the
     * same path on every call; for example, kind 2 or -1 both go to the external-event handler.
     */
    override fun handle(
        executor: ActionExecutor2,
        action: ActionContext,
        expressionResolver: StringResolver
    ) {
        when (kind) {
            // The cast with as throws ClassCastException when the delegate is not a
            // DivActionContext.
            0 -> handleAuthorize(
                ctx = delegate as DivActionContext
            )

            // The grid path receives the delegate uncast, so it carries no DivActionContext
            // requirement.
            1 -> handleAuthorizeGrid(
                delegate = delegate,
                action = action
            )

            else -> handleOnExternalEvent(
                resolver = expressionResolver,
                action = action,
                delegate = delegate
            )
        }
    }

    /**
     * Authorization runs in a coroutine launched on the context's scope, so handle returns before
     * requestAuthorization finishes.
     */
    private fun handleAuthorize(ctx: DivActionContext) {
        ctx.logger.d(
            message = "LanviNo.authorize"
        )

        ctx.coroutineScope.launch {
            ctx.requestAuthorization()
        }
    }

    @Suppress("LongMethod", "NestedBlockDepth", "CyclomaticComplexMethod", "ReturnCount")
    private fun handleOnExternalEvent(
        resolver: StringResolver,
        action: ActionContext,
        delegate: ActionDelegate
    ) {
        // A missing or non-string event_name ends handling silently, with no log.
        val rawName = action.payload["event_name"] as? String ?: return
        // A failed resolution of the name also returns silently; unlike parameter values, the name
        // has no raw-string fallback.
        val eventName = resolver.resolveString(
            rawName,
            "expression"
        ).getOrElse { return }
        // If params is absent or not a Map, the cast below yields null and the parameter map ends
        // up empty.
        val eventParams = action.payload["params"]

        // Each parameter value is resolved as an expression; on failure the raw string is kept.
        val eventParamsMap = (eventParams as? Map<*, *>)?.entries.orEmpty()
            .mapNotNull { (rawKey, rawValue) ->
                rawValue?.toString()?.let { rawValueString ->
                    val valueString = resolver.resolveString(
                        rawValueString,
                        "expression"
                    ).getOrElse {
                        rawValueString
                    }

                    // Keys pass through toString, so two keys with the same string form collapse
                    // and toMap keeps the later one; entries with null values are dropped, so {a:
                    // x, b: null} yields only a.
                    rawKey.toString() to valueString
                }
            }
            .toMap()

        // Every matched branch below returns early, so the trailing unknown-event log runs only
        // for names that are not listed.
        val ctx = delegate as DivActionContext

        ctx.logger.d(
            "LanviNo.onExternalEvent",
            "eventName" to eventName
        )

        when (eventName) {
            "widget_shown" -> {
                // Only this event forwards the resolved parameters unchanged to a callback.
                ctx
                    .quickPayCallbacks
                    .onWidgetShown(
                        params = eventParamsMap
                    )

                return
            }

            "payment_method_selected" -> {
                // The parameters are ignored here; the analytics event is always logged, and the
                // listener is notified only when currentListener() returns one.
                val quickPay = ctx
                    .quickPayCallbacks
                    .quickPayRef()

                Log2.d("notifyPaymentMethodSelected")
                quickPay.analyticsReporter.logProductEvent(PaymentMethodSelected)
                quickPay.stateListenerHolder.currentListener()?.onPaymentMethodSelected()

                return
            }

            "payment_method_selection_error" -> {
                // Mirrors payment_method_selected, but with the error analytics event and the
                // error listener method.
                val quickPay = ctx
                    .quickPayCallbacks
                    .quickPayRef()

                Log2.d("notifyPaymentMethodSelectionError")
                quickPay.analyticsReporter.logProductEvent(PaymentMethodSelectionError)
                quickPay.stateListenerHolder.currentListener()?.onPaymentMethodSelectionError()

                return
            }

            "payment_toggle_shown" -> {
                val paymentGuard = ctx
                    .quickPayCallbacks
                    .paymentGuard

                // Both toggle events pass the same resolved map to the guard and to the analytics
                // event.
                paymentGuard.rejectDuplicateComponent(eventParamsMap)
                paymentGuard.analyticsReporter.logProductEvent(AnalyticsEvent("Payment_Toggle_Shown", eventParamsMap))

                return
            }

            "payment_toggle_clicked" -> {
                val paymentGuard = ctx
                    .quickPayCallbacks
                    .paymentGuard

                paymentGuard.rejectDuplicateComponent(eventParamsMap)
                paymentGuard.analyticsReporter.logProductEvent(AnalyticsEvent("Payment_Toggle_Clicked", eventParamsMap))
                // Only the click records an entry point, with source "payment_toggle" and a null
                // second argument; the shown event does not.
                paymentGuard.entryPointAttribution.rememberEntryPoint(PaymentEntryPoint("payment_toggle", null))

                return
            }

            "promo_banner_shown" -> {
                val tracker = ctx
                    .quickPayCallbacks
                    .promoBannerTracker

                // All later steps use the map returned by withPlacement, not eventParamsMap.
                val params = tracker.withPlacement(eventParamsMap)
                tracker.analyticsReporter.logProductEvent(AnalyticsEvent("Promo_Banner_Shown", params))

                return
            }

            "promo_banner_clicked_unauthorized" -> {
                val tracker = ctx
                    .quickPayCallbacks
                    .promoBannerTracker

                val params = tracker.withPlacement(eventParamsMap)
                tracker.analyticsReporter.logProductEvent(AnalyticsEvent("Promo_Banner_Clicked_Unauthorized", params))
                tracker.rememberEntryPoint(params)

                // Missing click details are filled from the registered banner slot and the auth state.
                val componentId = params["component_id"] ?: ""
                // Without a component_id, an empty string is looked up, and that same empty string
                // goes into the auth context.
                val slot = tracker.promoBannerRegistry.find(componentId)
                // A supplied auth_state wins; otherwise the current session value decides, with an
                // AuthToken giving "authorized" and anything else giving "unauthorized".
                val authState = params["auth_state"]
                    ?: if (tracker.authRepository.getSessionState().value is AuthToken) {
                        "authorized"
                    } else {
                        "unauthorized"
                    }
                // Precedence is param, then the slot's banner size, then "unknown"; for example,
                // no param and no registered slot gives "unknown".
                val componentSize = params["component_size"]
                    ?: slot?.size?.bannerSize?.value
                    ?: "unknown"
                // Placement stays null when neither the params nor a registered slot provide it.
                val placement = params["placement"] ?: slot?.slotKey

                // Each unauthorized click overwrites the pending auth context, which the next
                // authorize consumes; the authorized branch never sets it.
                tracker.pendingContext.set(AuthFlowContext(authState, componentId, componentSize, placement))

                return
            }

            "promo_banner_clicked_authorized" -> {
                val tracker = ctx
                    .quickPayCallbacks
                    .promoBannerTracker

                // Takes the same reporting and entry-point steps as the unauthorized click, with
                // no slot lookup or session check.
                val params = tracker.withPlacement(eventParamsMap)
                tracker.analyticsReporter.logProductEvent(AnalyticsEvent("Promo_Banner_Clicked_Authorized", params))
                tracker.rememberEntryPoint(params)

                return
            }

            "show_loyalty" -> {
                val componentId = eventParamsMap["component_id"]

                // A missing or blank id only logs the type and size, both defaulting to empty
                // strings, and then stops.
                if (componentId.isNullOrBlank()) {
                    val componentType = eventParamsMap["component_type"].orEmpty()

                    val componentSize = eventParamsMap["component_size"].orEmpty()

                    ctx.logger.d(
                        "LanviNo.onExternalEvent: $eventName without component_id",
                        "componentType" to componentType,
                        "componentSize" to componentSize
                    )

                    return
                }

                val componentType = eventParamsMap["component_type"].orEmpty()

                val componentSize = eventParamsMap["component_size"].orEmpty()

                ctx.logger.d(
                    "LanviNo.onExternalEvent: $eventName",
                    "componentId" to componentId,
                    "componentType" to componentType,
                    "componentSize" to componentSize
                )

                val widgetManager = ctx
                    .quickPayCallbacks
                    .quickPayWidgetManager

                // After find succeeds, the slot is read again from banners while holding
                // bannerRegistry.lock, and the null check covers that second read coming back
                // empty.
                if (widgetManager.promoBannerRegistry.find(componentId) != null) {
                    val bannerRegistry = widgetManager.promoBannerRegistry
                    val slot = synchronized(bannerRegistry.lock) {
                        bannerRegistry.banners[componentId]
                    }

                    if (slot == null) {
                        Log2.d(
                            "PromoBannerRegistry.notifyShowLoyalty: unknown componentId",
                            "componentId" to componentId
                        )
                        return
                    }

                    // The banner's platform view tells Dart (onShowLoyalty).
                    slot.listener.onShowLoyalty()

                    return
                }

                val toggleRegistry = widgetManager.toggleRegistry
                synchronized(toggleRegistry.lock) {
                    // An id registered as a toggle makes this block throw ClassCastException, and
                    // the lock is released as the exception leaves synchronized.
                    if (toggleRegistry.toggles[componentId] != null) {
                        throw ClassCastException()
                    }
                }

                // An id found in neither registry is only logged.
                Log2.d(
                    "SynoLiaRegistry.notifyShowLoyalty: unknown componentId",
                    "componentId" to componentId
                )

                return
            }
        }

        // Reached only when no branch matched; the resolved name is logged through the context
        // logger.
        ctx.logger.d(
            "LanviNo.onExternalEvent: unknown eventName",
            "eventName" to eventName
        )
    }

    @Suppress("ReturnCount", "UNUSED_VARIABLE", "UNUSED_PARAMETER")
    private fun handleAuthorizeGrid(
        delegate: ActionDelegate,
        action: ActionContext
    ) {
        // Both path and auth_level must be strings, or the method returns without doing anything.
        val path = action.payload["path"] as? String ?: return
        val authLevel = action.payload["auth_level"] as? String ?: return

        // The collected parameters are not passed on anywhere.
        val params = action.payload
            .mapNotNull { (k, v) ->
                v?.toString()?.let {
                    // Payload entries with null values are dropped, and the remaining values are
                    // turned into strings.
                    k to it
                }
            }
            .toMap()
    }
}
