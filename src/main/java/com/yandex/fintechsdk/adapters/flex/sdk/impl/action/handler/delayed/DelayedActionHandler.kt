/*
 * Runs a delayed action: handle() returns at once after launching a coroutine in the injected
 * scope, which waits the action's millis and then dispatches the wrapped action through the
 * context's dispatcher, with the same context and custom props.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.action.handler.delayed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.timed.action.DelayedAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import flex.utils.android.ActivityProvider

public class DelayedActionHandler(
    private val activityProvider: ActivityProvider,
    private val coroutineScope: CoroutineScope
) : ActionHandler<DelayedAction> {

    public override fun handle(action: DelayedAction, context: HandlingContext) {
        coroutineScope.launch {
            delay(action.millis)
            // A null activity ends the coroutine, so the wrapped action is never dispatched.
            val activity = activityProvider.provide() as FragmentActivity? ?: return@launch
            // Suspends until the activity is resumed, so dispatch waits if the delay ends while it
            // is in the background.
            activity.withResumed {
                context.dispatcher.dispatch(action.action, context.context, context.customProps)
            }
        }
    }
}
