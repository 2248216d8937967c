/*
 * Handles an action in one of two modes fixed by the constructor used, holding its two
 * collaborators as Any and casting them back by mode. Analytics mode resolves event_name and
 * params into a ResolvedPayload, then reports either the event plus at most one param failure, or
 * only a name failure. Expand-state mode maps a Boolean isExpanded to an ExpandState for the
 * appearance bridge.
 */
package resolution

import app.actions.ActionExecutor2
import app.actions.ActionHandler2 as ActionHandler
import app.actions.ActionContext as ActionPayload
import app.actions.StringResolver
import analytics.Analytics
import app.payment.state.ExpandState
import app.platform.AppearanceBridge
import app.request4.NamedParams
import helpers.resolveParam
import logging.Logger2 as Logger
import logging.Log2
import reporting.EventReporter

/**
 * Action handler with two modes.
 *
 * Analytics mode resolves `event_name` and `params` of the [ActionPayload] with the
 * [StringResolver], reports the event via [Analytics] and reports resolution failures
 * via [EventReporter].
 *
 * Expand state mode reads `isExpanded` from the payload and notifies the payment methods widget's
 * appearance ([AppearanceBridge], WidgetAppearance) of the new expand state.
 */
class ActionHandler2 private constructor(
    private val mode: Int,
    private val primary: Any,
    private val secondary: Any
) : ActionHandler {
    /**
     * Expand-state mode: the bridge becomes primary and the logger secondary, matching the casts
     * in the else branch.
     */
    constructor(expandStateChangeListener: AppearanceBridge, logger: Logger) :
        this(MODE_EXPAND_STATE, expandStateChangeListener, logger)

    /**
     * Analytics mode: an EventReporter built over the same Analytics becomes secondary.
     */
    constructor(analytics: Analytics) : this(MODE_ANALYTICS, analytics, EventReporter(analytics))

    override fun handle(
        actionExecutor: ActionExecutor2,
        action: ActionPayload,
        expressionResolver: StringResolver
    ) {
        // Any mode other than MODE_ANALYTICS takes the expand-state branch.
        when (mode) {
            MODE_ANALYTICS -> {
                val analytics = primary as Analytics
                val eventReporter = secondary as EventReporter
                val payload = action.payload

                // A missing or non-String event_name leaves resolved null, so nothing is reported;
                // the pair keeps the raw name for reporting if resolution fails.
                val resolved = payload["event_name"]
                    ?.let { it as? String }
                    ?.let { name -> expressionResolver.resolveString(name, "expression") to name }
                    ?.let { (result, raw) ->
                        //  if it doesn't resolve or resolves to a blank string -> original string
                        //  if it does resolve                                  -> resolved string
                        val resolvedValues: EventName = result.fold(
                            onSuccess = {
                                if (it.isBlank()) UnresolvedEventName(raw) else ResolvedValue(it)
                            },

                            onFailure = {
                                UnresolvedEventName(raw)
                            }
                        )

                        // A missing or non-map params value gives no params and no failures, but
                        // the event is still handled.
                        val params = payload["params"] as? Map<*, *>
                        val eventParams = if (params == null) {
                            ResolvedParams(emptyList(), emptyMap())
                        } else {
                            val failures = ArrayList<ParamFailure>()
                            val resolvedParams = buildMap {
                                for ((key, value) in params) {
                                    // Null values are skipped; keys and values are stringified, so
                                    // a value 3 becomes "3".
                                    val rawValue = value?.toString() ?: continue
                                    val rawKey = key.toString()
                                    // Both resolveParam calls share the failures list, and the
                                    // value call is given the resolved key rather than the raw
                                    // one.
                                    val resolvedKey =
                                        resolveParam(expressionResolver, failures, rawKey, rawKey, true)
                                    // If two raw keys resolve to the same key, the later entry
                                    // overwrites the earlier one.
                                    put(
                                        resolvedKey,
                                        resolveParam(expressionResolver, failures, resolvedKey, rawValue, false)
                                    )
                                }
                            }
                            ResolvedParams(failures, resolvedParams)
                        }

                        ResolvedPayload(resolvedValues, eventParams)
                    }

                //  null when the payload has no String event_name
                if (resolved != null) {
                    val eventName = resolved.eventName
                    val eventParams = resolved.eventParams

                    if (eventName is ResolvedValue) {
                        // Only the first param failure is reported, even when several params
                        // failed.
                        val failure = eventParams.failures.firstOrNull()
                        analytics.reportEvent(
                            NamedParams(
                                name = eventName.value,
                                params = eventParams.params
                            )
                        )

                        // This report follows the event, so the event is sent even when some
                        // params failed to resolve.
                        failure?.let {
                            eventReporter.reportResolutionFailure(
                                fieldName = "param",
                                raw = it.rawExpression,
                                paramKey = it.key,
                                params = eventParams.params
                            )
                        }

                    } else if (eventName is UnresolvedEventName) {
                        // An unresolved name sends no event and reports its raw expression along
                        // with the params that did resolve.
                        eventReporter.reportResolutionFailure(
                            fieldName = "event_name",
                            raw = eventName.rawExpression,
                            paramKey = null,
                            params = eventParams.params
                        )
                    }
                }
            }

            else -> {
                // A missing or non-Boolean isExpanded does nothing: no log and no notification.
                val isExpanded = action.payload["isExpanded"] as? Boolean
                if (isExpanded != null) {
                    (secondary as Logger).log(
                        "ReportExpandStateChangeActionHandler.handle",
                        "isExpanded" to isExpanded
                    )
                    val state = if (isExpanded) ExpandState.EXPANDED else ExpandState.COLLAPSED
                    Log2.logger.log("WidgetAppearance.notifyStateChanged", "state" to state)
                    // The widget's view, while one listens, sends the new state to Dart.
                    (primary as AppearanceBridge).notifyStateChanged(state)
                }
            }
        }
    }

    /**
     * These values pick the branch in handle and the types that primary and secondary are cast to.
     */
    private companion object {
        const val MODE_ANALYTICS = 0
        const val MODE_EXPAND_STATE = 1
    }
}
