package app.di

import analytics.Analytics
import analytics.action.SendAnalyticsEventAction
import analytics.action.SendAnalyticsEventActionHandler
import androidx.fragment.app.FragmentActivity
import app.action.OpenBrowserAction
import app.action.OpenBrowserActionHandler
import app.clipboard.ClipboardActionHandler
import app.clipboard.CopyTextAction
import app.service.FourthService
import app.service.SeventhService
import app.service.ThirdService
import app.style.HapticStyle
import app.torvoza.BduiActionInfo
import bdui.delayed.CancellableDelayedAction
import bdui.delayed.DelayedActionHandler
import brightness.BrightnessActionHandler
import brightness.BrightnessController
import brightness.BrightnessStateHolder
import brightness.SetBrightnessAction
import kotlinx.coroutines.CoroutineScope
import sdk.haptics.HapticAction
import sdk.haptics.HapticFeedbackPlayer
import sdk.haptics.HapticFeedbackService
// issue 11b
import action.redirect.CanMakeExternalRedirectAction
import action.redirect.CanMakeExternalRedirectHandler
import app.action3.PopToRootAction
import app.action3.PopToRootActionHandler
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter

/**
 * The BDUI actions the SDK's screens run, as the DI registers them for its BDUI screens (the set of
 * [BduiActionInfo]: type, handler, serializer), over the holders of the current activity, context and scope.
 */
fun bduiActions(activity: FragmentActivity, scope: CoroutineScope, analytics: Analytics): Set<BduiActionInfo> {
    val activityProvider = FourthService().apply { set(activity) }
    val contextProvider = ThirdService().apply { set(activity) }
    val scopeProvider = SeventhService().apply { set(scope) }
    return setOf(
        BduiActionInfo("CancellableDelayedAction", DelayedActionHandler(activityProvider, scopeProvider), CancellableDelayedAction.serializer()),
        BduiActionInfo("CopyTextAction", ClipboardActionHandler(activity), CopyTextAction.serializer()),
        BduiActionInfo("HapticAction", HapticFeedbackPlayer(HapticFeedbackService(activityProvider, analytics, contextProvider, HapticStyle.SYSTEM)), HapticAction.serializer()),
        BduiActionInfo("OpenBrowserAction", OpenBrowserActionHandler(contextProvider), OpenBrowserAction.serializer()),
        BduiActionInfo("SendAnalyticsEventAction", SendAnalyticsEventActionHandler(analytics), SendAnalyticsEventAction.serializer()),
        BduiActionInfo("SetBrightnessAction", BrightnessActionHandler(BrightnessController(activityProvider, BrightnessStateHolder())), SetBrightnessAction.serializer()),
    )
}

// issue 11b
/** The BDUI actions over the flex screens themselves ([flexAdapter]: their route handler, their divs' variables). */
fun flexAdapterActions(activity: FragmentActivity, flexAdapter: FlexAdapter): Set<BduiActionInfo> {
    val contextProvider = ThirdService().apply { set(activity) }
    return setOf(
        BduiActionInfo("CanMakeExternalRedirectAction", CanMakeExternalRedirectHandler(contextProvider, flexAdapter), CanMakeExternalRedirectAction.serializer()),
        BduiActionInfo("PopToRootAction", PopToRootActionHandler(flexAdapter), PopToRootAction.serializer()),
    )
}
