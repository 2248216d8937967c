/*
 * Builds the sets of action handlers that BDUI and flex screens look up by action type name, each
 * paired with the serializer that reads that action. Handlers share small holders, each set once
 * to the activity, its context, its content view or the coroutine scope. Handlers that need quick
 * pay are added only when QuickPay.requireInstance succeeds, through a BottomSheetViewFinder built
 * from that runtime's managers. The OpenPlusAction handler is added only when InstanceManager has
 * a current instance with a callback config. Each set reflects the state at the time of the call,
 * so a set built before quick pay initializes lacks its actions.
 */
package app.di

import analytics.Analytics
import analytics.action.SendAnalyticsEventAction
import analytics.action.SendAnalyticsEventActionHandler
import androidx.fragment.app.FragmentActivity
import app.action.OpenBrowserAction
import app.action.OpenBrowserActionHandler
import app.authorize.AuthorizeAction
import app.authorize.AuthorizeHandler
import app.clipboard.ClipboardActionHandler
import app.dalsania.action3.CustomHideOverlayAction
import app.dalsania.action3.CustomHideOverlayActionHandler
import app.dalsania.BduiActionHandler
import app.dalsania.ReloadWidgetAction
import app.dalsania.action2.BduiActionHandler as LogoutActionHandler
import app.dalsania.action2.LogoutAction
import app.dalsania.action.SetOrderResultFailAction
import app.dalsania.action.SetOrderResultFailActionHandler
import app.payment.ui.QuickPay
import bdui.actions.BottomSheetViewFinder
import bdui.refreshtoken.RefreshTokenAction
import cutout.CutoutActionHandler
import cutout.HideCutoutAction
import cutout.ShowCutoutAction
import cutout.ShowCutoutActionHandler
import bdui.refreshtoken.RefreshTokenActionHandler
import oauthauth.AuthActionHandler
import app.imagecache.InstanceManager
import authaction.AuthActionHandler as OpenPlusActionHandler
import authaction.PairedFieldsSerializer
import oauthauth.ProtectScreenRecordingActionSerializer
import javax.inject.Provider
import logging.Log2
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
import action.redirect.CanMakeExternalRedirectAction
import action.redirect.CanMakeExternalRedirectHandler
import app.action3.PopToRootAction
import app.action3.PopToRootActionHandler
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import app.action2.FragmentActionHandler
import app.action2.OpenPayCardAction
import app.service.FifthService
import app.widget.action.ExecuteOnWidgetDivAction
import app.widget.action.ExecuteOnWidgetDivActionHandler
import bdui.action.FinishFlowAction
import bdui.action.FinishFlowActionHandler
import app.deeplink.DeeplinkActionHandler
import app.deeplink.DeeplinkExecutor
import app.deeplink.OpenDeeplinkAction
import app.googlepay.GooglePayAction
import app.googlepay.GooglePayActionHandler
import app.model.config.ExecuteFlexActionOnScreenAction
import app.model.config.ExecuteFlexActionOnScreenHandler
import bdui.actions.GooglePayDependenciesProvider

/**
 * The BDUI actions the SDK's screens run, as the DI registers them for its BDUI screens (the set of
 * [BduiActionInfo]: type, handler, serializer), over the holders of the current activity, context and scope;
 * with quick pay initialized, also those over its actions delegate (the widgets, the sheet, the orders, a link).
 */
fun bduiActions(activity: FragmentActivity, scope: CoroutineScope, analytics: Analytics): Set<BduiActionInfo> {
    // New holders are made on every call, so sets built for different activities never share them.
    // The handlers below that take a holder all get these same instances.
    val activityProvider = FourthService().apply { set(activity) }
    val contextProvider = ThirdService().apply { set(activity) }
    // The scope holder goes to the delayed action's handler and to the OpenPlusAction handler.
    val scopeProvider = SeventhService().apply { set(scope) }
    // The base entries are always present, and the two optional groups are added with +. The
    // OpenPlusAction entry needs both a current auth instance and its callback config, and if
    // either is null the group becomes an empty set. The quick pay group is likewise empty when
    // quickPayActions returns null.
    return setOf(
        BduiActionInfo("CancellableDelayedAction", DelayedActionHandler(activityProvider, scopeProvider), CancellableDelayedAction.serializer()),
        BduiActionInfo("CopyTextAction", ClipboardActionHandler(activity), CopyTextAction.serializer()),
        BduiActionInfo("HapticAction", HapticFeedbackPlayer(HapticFeedbackService(activityProvider, analytics, contextProvider, HapticStyle.SYSTEM)), HapticAction.serializer()),
        BduiActionInfo("OpenBrowserAction", OpenBrowserActionHandler(contextProvider), OpenBrowserAction.serializer()),
        BduiActionInfo("ProtectScreenRecordingAction", AuthActionHandler(activityProvider), ProtectScreenRecordingActionSerializer),
        BduiActionInfo("SendAnalyticsEventAction", SendAnalyticsEventActionHandler(analytics), SendAnalyticsEventAction.serializer()),
        BduiActionInfo("SetBrightnessAction", BrightnessActionHandler(BrightnessController(activityProvider, BrightnessStateHolder())), SetBrightnessAction.serializer()),
    ) + (InstanceManager.current?.let { auth ->
        // The auth module's session: what the user signed in with.
        auth.callbackHolder.callback?.let { config ->
            setOf(BduiActionInfo("OpenPlusAction", OpenPlusActionHandler(auth.stateHolder, contextProvider, config.environment, scopeProvider), PairedFieldsSerializer))
        }
    } ?: emptySet()) + (quickPayActions(scope)?.let { delegate ->
        setOf(
            BduiActionInfo("FTAuthorizeAction", AuthorizeHandler(delegate), AuthorizeAction.serializer()),
            BduiActionInfo("HideCutoutAction", CutoutActionHandler(delegate), HideCutoutAction.serializer()),
            BduiActionInfo("LogoutAction", LogoutActionHandler(delegate), LogoutAction.serializer()),
            BduiActionInfo("RefreshTokenAction", RefreshTokenActionHandler(delegate), RefreshTokenAction.serializer()),
            BduiActionInfo("ReloadWidgetAction", BduiActionHandler(delegate), ReloadWidgetAction.serializer()),
            BduiActionInfo("ShowCutoutAction", ShowCutoutActionHandler(delegate), ShowCutoutAction.serializer()),
            BduiActionInfo("SetOrderResultFailAction", SetOrderResultFailActionHandler(delegate), SetOrderResultFailAction.serializer()),
            BduiActionInfo("OpenDeeplinkAction", DeeplinkActionHandler(delegate, DeeplinkExecutor(contextProvider)), OpenDeeplinkAction.serializer()),
            BduiActionInfo("ExecuteFlexActionOnScreenAction", ExecuteFlexActionOnScreenHandler(delegate), ExecuteFlexActionOnScreenAction.serializer()),
        )
    } ?: emptySet())
}

/** The quick pay actions delegate, over the services of the runtime initialize made (none before it). */
private fun quickPayActions(scope: CoroutineScope): BottomSheetViewFinder? {
    // Any exception from requireInstance, such as one thrown before initialize, becomes null here,
    // so the caller adds no quick pay actions.
    val coordinator = runCatching { QuickPay.requireInstance() }.getOrNull() ?: return null
    // The widget manager supplies four of the delegate's arguments: the badge controller, the
    // widget controller, the view registry and the manager itself.
    val widgets = coordinator.widgetManager
    // The delegate is built anew on each call over the runtime found above. Its Provider returns
    // that same runtime on every get, and it also takes the caller's scope.
    return BottomSheetViewFinder(
        widgets.activePaymentMethodBadgeController,
        coordinator.authorizationManager,
        coordinator.bottomSheetHolder,
        coordinator.activationStateRepository.initParams.config,
        Provider { coordinator },
        scope,
        Log2,
        coordinator.paymentProcessManager,
        coordinator.stateListenerHolder,
        widgets.widgetController,
        widgets,
        widgets.widgetViewRegistry,
    )
}

/**
 * The BDUI actions over the flex screens themselves ([flexAdapter]: their route handler, their divs' variables),
 * and the pay card's and Google Pay's, over the activity, the container of its pages and [scope]; with quick pay initialized,
 * those over the screens and its actions delegate too (a widget's div action, the flow's finish).
 */
fun flexAdapterActions(activity: FragmentActivity, scope: CoroutineScope, analytics: Analytics, flexAdapter: FlexAdapter): Set<BduiActionInfo> {
    // This uses the same holder pattern as bduiActions, with an extra holder for the activity's
    // content view.
    val contextProvider = ThirdService().apply { set(activity) }
    val activityProvider = FourthService().apply { set(activity) }
    // The pay card handler takes this content view holder as the container of its pages.
    val containerProvider = FifthService().apply { set(activity.findViewById(android.R.id.content)) }
    val scopeProvider = SeventhService().apply { set(scope) }
    // These base entries are always present. The GooglePayAction dependency provider is an
    // anonymous object that overrides nothing. The quick pay group needs the runtime, as in
    // bduiActions, and its FinishFlowAction handler also gets the flex adapter.
    return setOf(
        BduiActionInfo("OpenPayCardAction", FragmentActionHandler(analytics, containerProvider, activityProvider, scopeProvider), OpenPayCardAction.serializer()),
        BduiActionInfo("CanMakeExternalRedirectAction", CanMakeExternalRedirectHandler(contextProvider, flexAdapter), CanMakeExternalRedirectAction.serializer()),
        BduiActionInfo("PopToRootAction", PopToRootActionHandler(flexAdapter), PopToRootAction.serializer()),
        BduiActionInfo("CustomHideOverlayAction", CustomHideOverlayActionHandler(flexAdapter), CustomHideOverlayAction.serializer()),
        BduiActionInfo("GooglePayAction", GooglePayActionHandler(flexAdapter, object : GooglePayDependenciesProvider {}), GooglePayAction.serializer()),
    ) + (quickPayActions(scope)?.let { delegate ->
        setOf(
            BduiActionInfo("ExecuteOnWidgetDivAction", ExecuteOnWidgetDivActionHandler(delegate), ExecuteOnWidgetDivAction.serializer()),
            BduiActionInfo("FinishFlowAction", FinishFlowActionHandler(delegate, flexAdapter), FinishFlowAction.serializer()),
        )
    } ?: emptySet())
}
