/*
 * Routes a DelayedAction to a DelayedActionHandler built with this module's activity provider and
 * coroutine scope. Any other action gets null.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.action.handler.delayed

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.feature.timed.action.DelayedAction
import kotlinx.coroutines.CoroutineScope
import flex.utils.android.ActivityProvider

public class DelayedActionHandlerModule(
    private val activityProvider: ActivityProvider,
    private val coroutineScope: CoroutineScope,
) : ActionHandlerModule {

    /**
     * Each DelayedAction gets a new handler, and all of them launch into the same shared scope.
     */
    public override fun handler(action: Action): ActionHandler<out Action>? = when (action) {
        is DelayedAction -> DelayedActionHandler(activityProvider, coroutineScope)
        else -> null
    }
}
