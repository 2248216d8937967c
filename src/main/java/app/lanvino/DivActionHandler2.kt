package app.lanvino

import app.actions.ActionArgs
import app.actions.ActionDelegate
import app.actions.ActionExecutor2
import app.actions.ActionHandler2
import app.actions.StringResolver
import app.evsanix.actions.DivActionContext
import auth.AuthorizedState
import clicks.PromoBannerClick
import component.ComponentHolder
import kotlinx.coroutines.launch
import logging.Log2
import payment.entry.AnalyticsEvent
import payment.entry.PaymentEntryPoint
import payment.entry.PaymentMethodSelected
import payment.entry.PaymentMethodSelectionError
import widget.WidgetController

/**
 * Handles platform actions: [kind] 0 is authorize, 1 is authorize grid,
 * any other value is an external event.
 */
class DivActionHandler2(
    val delegate: ActionDelegate,
    val kind: Int
) : ActionHandler2 {

    override fun handle(
        executor: ActionExecutor2,
        action: ActionArgs,
        expressionResolver: StringResolver
    ) {
        // Kind 0 and the external-event path cast delegate to DivActionContext, so any other
        // delegate type makes them throw ClassCastException; kind 1 does not cast.
        when (kind) {
            0 -> handleAuthorize(
                ctx = delegate as DivActionContext
            )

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

    private fun handleAuthorize(ctx: DivActionContext) {
        ctx.logger.d(
            message = "LanviNo.authorize"
        )

        // The request runs in the context's scope, so handle returns before authorization
        // completes.
        ctx.coroutineScope.launch {
            ctx.requestAuthorization()
        }
    }

    @Suppress("LongMethod", "NestedBlockDepth", "CyclomaticComplexMethod", "ReturnCount")
    private fun handleOnExternalEvent(
        resolver: StringResolver,
        action: ActionArgs,
        delegate: ActionDelegate
    ) {
        // A missing or non-string event_name, or a failed resolution, ends the handler with
        // nothing logged.
        val rawName = action.values["event_name"] as? String ?: return
        val eventName = resolver.resolveString(
            rawName,
            "expression"
        ).getOrElse { return }
        val eventParams = action.values["params"]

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

                    rawKey.toString() to valueString
                }
            }
            .toMap()

        // The cast runs only after the event name and params have resolved, so events that return
        // early never check the delegate type.
        val ctx = delegate as DivActionContext

        ctx.logger.d(
            "LanviNo.onExternalEvent",
            "eventName" to eventName
        )

        // Every listed name returns from its branch, so the unknown-event log after this block is
        // reached only for names not listed here.
        when (eventName) {
            "widget_shown" -> {
                ctx
                    .quickPayCallbacks
                    .onWidgetShown(
                        params = eventParamsMap
                    )

                return
            }

            "payment_method_selected" -> {
                val quickPay = ctx
                    .quickPayCallbacks
                    .quickPayRef
                    .get()

                // The listener is optional: when current() returns null only the analytics report
                // is sent.
                Log2.d("notifyPaymentMethodSelected")
                quickPay.reporter.report(PaymentMethodSelected)
                quickPay.paymentListenerProvider.current()?.onPaymentMethodSelected()

                return
            }

            "payment_method_selection_error" -> {
                val quickPay = ctx
                    .quickPayCallbacks
                    .quickPayRef
                    .get()

                Log2.d("notifyPaymentMethodSelectionError")
                quickPay.reporter.report(PaymentMethodSelectionError)
                quickPay.paymentListenerProvider.current()?.onPaymentMethodSelectionError()

                return
            }

            "payment_toggle_shown" -> {
                val paymentGuard = ctx
                    .quickPayCallbacks
                    .paymentGuard

                // Both toggle events remember the params before reporting them; only a click also
                // signals the "payment_toggle" entry point.
                paymentGuard.rememberParams(eventParamsMap)
                paymentGuard.reporter.report(AnalyticsEvent("Payment_Toggle_Shown", eventParamsMap))

                return
            }

            "payment_toggle_clicked" -> {
                val paymentGuard = ctx
                    .quickPayCallbacks
                    .paymentGuard

                paymentGuard.rememberParams(eventParamsMap)
                paymentGuard.reporter.report(AnalyticsEvent("Payment_Toggle_Clicked", eventParamsMap))
                paymentGuard.entryPointListener.onEntryPoint(PaymentEntryPoint("payment_toggle", null))

                return
            }

            "promo_banner_shown" -> {
                val tracker = ctx
                    .quickPayCallbacks
                    .promoBannerTracker

                val params = tracker.enrichParams(eventParamsMap)
                tracker.reporter.report(AnalyticsEvent("Promo_Banner_Shown", params))

                return
            }

            "promo_banner_clicked_unauthorized" -> {
                val tracker = ctx
                    .quickPayCallbacks
                    .promoBannerTracker

                val params = tracker.enrichParams(eventParamsMap)
                tracker.reporter.report(AnalyticsEvent("Promo_Banner_Clicked_Unauthorized", params))
                tracker.rememberClickParams(params)

                // Missing click details are filled from the registered banner slot and the auth state.
                val componentId = params["component_id"] ?: ""
                val slot = tracker.bannerRegistry.findSlot(componentId)
                // Values already in the enriched params win; the live auth state is read only when
                // auth_state is absent.
                val authState = params["auth_state"]
                    ?: if (tracker.authRepository.authState().value is AuthorizedState) {
                        "authorized"
                    } else {
                        "unauthorized"
                    }
                // Fallback order is param, then slot size name, then "unknown"; placement has no
                // default and can stay null.
                val componentSize = params["component_size"]
                    ?: slot?.size?.sizeName()
                    ?: "unknown"
                val placement = params["placement"] ?: slot?.placement

                // Each unauthorized click overwrites lastClick; the authorized branch never sets
                // it.
                tracker.lastClick.set(PromoBannerClick(authState, componentId, componentSize, placement))

                return
            }

            "promo_banner_clicked_authorized" -> {
                val tracker = ctx
                    .quickPayCallbacks
                    .promoBannerTracker

                val params = tracker.enrichParams(eventParamsMap)
                tracker.reporter.report(AnalyticsEvent("Promo_Banner_Clicked_Authorized", params))
                tracker.rememberClickParams(params)

                return
            }

            "show_loyalty" -> {
                val componentId = eventParamsMap["component_id"]

                // A missing or blank id is logged with type and size only; nothing is dispatched.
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

                if (widgetManager.bannerRegistry.findSlot(componentId) != null) {
                    val bannerRegistry = widgetManager.bannerRegistry
                    // The findSlot check above runs outside this lock, so the slot can be removed
                    // in between; the null check below covers that case.
                    val slot = synchronized(bannerRegistry.lock) {
                        bannerRegistry.slots[componentId]
                    }

                    // A slot whose holder is not a ComponentHolder wrapping a WidgetController
                    // makes the casts below throw ClassCastException.
                    if (slot == null) {
                        Log2.d(
                            "PromoBannerRegistry.notifyShowLoyalty: unknown componentId",
                            "componentId" to componentId
                        )
                        return
                    }

                    ((slot.holder as ComponentHolder).component as WidgetController)
                        .actionDispatcher
                        .dispatch("show_loyalty", null, null)

                    return
                }

                val toggleRegistry = widgetManager.toggleRegistry
                synchronized(toggleRegistry.lock) {
                    if (toggleRegistry.toggles[componentId] != null) {
                        throw ClassCastException()
                    }
                }

                Log2.d(
                    "SynoLiaRegistry.notifyShowLoyalty: unknown componentId",
                    "componentId" to componentId
                )

                return
            }
        }

        ctx.logger.d(
            "LanviNo.onExternalEvent: unknown eventName",
            "eventName" to eventName
        )
    }

    @Suppress("ReturnCount", "UNUSED_VARIABLE", "UNUSED_PARAMETER")
    private fun handleAuthorizeGrid(
        delegate: ActionDelegate,
        action: ActionArgs
    ) {
        // Both path and auth_level must be strings, otherwise the action is ignored.
        val path = action.values["path"] as? String ?: return
        val authLevel = action.values["auth_level"] as? String ?: return

        // The collected parameters are not passed on anywhere.
        val params = action.values
            .mapNotNull { (k, v) ->
                v?.toString()?.let {
                    k to it
                }
            }
            .toMap()
    }
}
