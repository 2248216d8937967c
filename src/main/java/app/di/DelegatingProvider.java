/*
 * Supplies objects on demand for a dependency graph: each instance stores one upstream provider
 * and a caseId, and get switches on that caseId to cast the upstream to the matching type, pull a
 * dependency from it and wrap or return it. Cases 0 to 9 build single dependencies such as a
 * client holder, repositories, a network status source or an adapter. Cases 10 to 28 and the
 * default each return a BduiActionInfo that ties an action name to its handler and payload
 * serializer. The class keeps no cache, so most cases construct a new result on each get call.
 */
package app.di;

import app.setup.ActionModule;
import app.inject.Provider2;

import app.analytics.Analytics;
import app.analytics3.AnalyticsHolder;
import app.auth8.ObtainAuthAction;
import app.auth8.ObtainAuthActionHandler;
import app.authorize.AuthorizeAction;
import app.authorize.AuthorizeHandler;
import app.dalsania.action2.BduiActionHandler;
import app.dalsania.action2.LogoutAction;
import app.dalsania.action3.CustomHideOverlayAction;
import app.dalsania.action3.CustomHideOverlayActionHandler;
import app.dalsania.action3.CustomHideOverlayProvider;
import app.torvoza.BduiActionInfo;
import app.bin.BinInfoRepository;
import app.clipboard.ClipboardActionHandler;
import app.clipboard.CopyTextAction;
import app.clipboard.source.ClipboardProvider;
import app.deeplink.DeeplinkActionHandler;
import app.deeplink.OpenDeeplinkAction;
import app.di3.ComponentProvider;
import app.di4.FlexComponentProvider;
import app.factories.ProviderFactory;
import app.flex.FlexActionProvider;
import app.flex.GetViewCoordinatesAction;
import app.flex.ViewCoordinatesActionHandler;
import app.googlepay.GooglePayAction;
import app.googlepay.GooglePayActionHandler;
import app.model.config.ExecuteFlexActionOnScreenAction;
import app.model.config.ExecuteFlexActionOnScreenHandler;
import app.model2.DeviceChallengePubkeyAction;
import app.model2.DeviceChallengePubkeyHandler;
import app.model2.DeviceChallengeSignatureAction;
import app.model2.DeviceChallengeSignatureHandler;
import app.modules.CoreModule;
import app.modules.DependencyModule;
import app.network.NetworkClient;
import app.network.NetworkClientHolder;
import app.network.metrics.HttpTimingListener;
import app.orderstatus.ActionHandlerProvider;
import app.policy.AuthenticatorPolicy;
import app.util.NullGuard;
import app.util.Analytics_ErrorLogger;
import app.promo.PromoProvider;
import app.redirect.RedirectComponentProvider;
import app.remote.NetworkDataSource;
import app.request.MerchantRequest;
import app.sdk.SdkVersionProvider;
import app.serialization.ActionsSerializer;
import app.startup.App;
import app.sync.UrlResolveUseCase;
import app.tasks.TaskDispatcher;
import app.wiring.AppComponent;
import app.widget.action.ExecuteOnWidgetDivAction;
import app.widget.action.ExecuteOnWidgetDivActionHandler;
import app.action2.FragmentActionHandler;
import app.action2.OpenPayCardAction;

import authaction.AuthActionHandler;
import authaction.PairedFields;
import authaction.ServiceFactory;

import bdui.action.FinishFlowAction;
import bdui.action.FinishFlowActionHandler;
import bdui.actions.ActionsRegistry;

import cutout.CutoutActionHandler;
import cutout.HideCutoutAction;

import action.redirect.CanMakeExternalRedirectAction;
import action.redirect.CanMakeExternalRedirectHandler;

import coroutine.state.StateHolder;

import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;
import com.yandex.fintechsdk.adapters.flex.sdk.impl.FlexAdapterFactory;

import data.repository.ResponseRepository;

import android.net.ConnectivityManager;

import java.lang.reflect.Method;

import logging.FullscreenCreator;
import logging.RequestParams;

import fintech.remote.FintechRemoteAction;
import fintech.remote.FintechRemoteHandler;

import net.ixrino.NetworkStatusSource;

import payment.card.requests.CardRequestFacade;

import sdk.haptics.HapticAction;
import sdk.haptics.HapticFeedbackPlayer;

public final class DelegatingProvider implements Provider2 {
    /**
     * Selects which branch of get runs; values 0 to 28 pick specific cases, and any other value,
     * negative included, falls to the OpenPlusAction default.
     */
    public final int caseId;
    /**
     * Stored untyped because each case casts it to a different type, so a caseId paired with the
     * wrong kind of provider fails with ClassCastException only when get runs, not at
     * construction.
     */
    public final Object provider;

    /**
     * The module argument is neither stored nor read; only the delegate and caseId are kept, so
     * this behaves exactly like the two-argument constructor.
     */
    public DelegatingProvider(ActionModule module, Provider2 delegate, int caseId) {
        this.caseId = caseId;
        this.provider = delegate;
    }

    public DelegatingProvider(Object provider, int caseId) {
        this.caseId = caseId;
        this.provider = provider;
    }

    /**
     * Returns the Analytics instance from the global App.component, and the argument is never
     * read. App.component must be set beforehand, otherwise IllegalArgumentException is thrown,
     * and a null from analyticsProvider is rejected by NullGuard.requireNotNull.
     */
    public static Analytics resolveRedirectFlow(AuthenticatorPolicy merchantId) {
        AppComponent component = App.component;
        if (component != null) {
            Analytics analytics = (Analytics) component.analyticsProvider.get();
            NullGuard.requireNotNull(analytics);
            return analytics;
        } else {
            throw new IllegalArgumentException("Call com.yandex.pay.facade.api.YPay.init with merchantRedirectFlow(merchantId = …) first.");
        }
    }

    @Override
    public Object get() {
        // The returned type differs by case, so callers must cast the Object result to the type
        // that belongs to their caseId.
        switch (caseId) {
            case 0: {
                // Pulls the client from the HTTP client factory and wraps it in a new holder.
                NetworkClient client = (NetworkClient) ((HttpClientFactory) provider).get();
                return new NetworkClientHolder(client);
            }
            case 1: {
                SdkVersionProvider versionProvider = (SdkVersionProvider) ((CoreModule) provider).get();
                return new StateHolder(versionProvider);
            }
            case 2: {
                NetworkDataSource dataSource = (NetworkDataSource) ((ProviderFactory) provider).get();
                return new ResponseRepository(dataSource);
            }
            case 3: {
                ConnectivityManager manager = (ConnectivityManager) ((CoreModule) provider).get();
                // A fresh AuthenticatorPolicy is created on each call and handed to the status
                // source together with the ConnectivityManager.
                AuthenticatorPolicy policy = new AuthenticatorPolicy();
                return new NetworkStatusSource(manager, policy);
            }
            case 4: {
                // The holder is fetched before the try block so that its analytics is still
                // reachable from the catch block for logging.
                AnalyticsHolder holder = (AnalyticsHolder) ((PromoProvider) provider).get();
                // The adapter is created reflectively; on failure the error is logged and null is returned.
                Object adapter = null;
                try {
                    // Needs a public no-argument constructor; reflection failures such as
                    // NoSuchMethodException, or an exception thrown inside create, are all caught
                    // by the Exception handler below.
                    Object factory = FlexAdapterFactory.class.getConstructor().newInstance();
                    Class<FlexAdapterFactory> factoryClass = FlexAdapterFactory.class;
                    Class<FlexAdapter> adapterClass = FlexAdapter.class;
                    Method create = factoryClass.getMethod("create");
                    // If the declared return type of create is not assignable to FlexAdapter,
                    // invoke is skipped and adapter stays null with nothing logged, unlike the
                    // exception path.
                    if (adapterClass.isAssignableFrom(create.getReturnType())) {
                        adapter = create.invoke(factory);
                    }
                } catch (Exception e) {
                    Analytics_ErrorLogger.logError(holder.analytics, e, "adapter_creation_failed");
                }

                // Casting null succeeds, so the caller receives null both on a type mismatch and
                // on a logged failure.
                return (FlexAdapter) adapter;
            }
            // Here provider itself is cast and passed as the AuthenticatorPolicy argument, so it
            // must be of that type even though resolveRedirectFlow does not use it.
            case 5: return resolveRedirectFlow((AuthenticatorPolicy) provider);
            case 6: {
                // A new dispatcher is built on every call and combined with the card request
                // facade taken from the factory.
                TaskDispatcher dispatcher = new TaskDispatcher(18);
                CardRequestFacade requests = (CardRequestFacade) ((ProviderFactory) provider).get();
                return new BinInfoRepository(dispatcher, requests);
            }
            case 7: {
                // The serializer is built around the actions registry supplied by the flex
                // component provider.
                ActionsRegistry registry = (ActionsRegistry) ((FlexComponentProvider) provider).get();
                return new ActionsSerializer(registry);
            }
            case 8: {
                MerchantRequest request = (MerchantRequest) ((ProviderFactory) provider).get();
                // Wraps the merchant request pulled from the factory in a new use case on each
                // call.
                return new UrlResolveUseCase(request);
            }
            case 9:
                // A non-null provided value cannot be cast to the expected type.
                if (((Provider2) provider).get() != null) {
                    throw new ClassCastException();
                }

                // The provider's get is still invoked for its side effects; only a null result
                // reaches this line, which returns a listener that does not depend on that value.
                return new HttpTimingListener();
            case 10: {
                AuthorizeHandler handler = (AuthorizeHandler) ((ActionHandlerProvider) provider).get();
                // From here on each case pairs an action name string with the handler taken from
                // provider and the kotlinx serializer of that action's payload class.
                return new BduiActionInfo("FTAuthorizeAction", handler, AuthorizeAction.Companion.serializer());
            }
            case 11: {
                CanMakeExternalRedirectHandler handler = (CanMakeExternalRedirectHandler) ((DependencyFactory) provider).get();
                return new BduiActionInfo("CanMakeExternalRedirectAction", handler, CanMakeExternalRedirectAction.Companion.serializer());
            }
            case 12: {
                ClipboardActionHandler handler = (ClipboardActionHandler) ((ClipboardProvider) provider).get();
                return new BduiActionInfo("CopyTextAction", handler, CopyTextAction.Companion.serializer());
            }
            case 13: {
                CustomHideOverlayActionHandler handler = (CustomHideOverlayActionHandler) ((CustomHideOverlayProvider) provider).get();
                return new BduiActionInfo("CustomHideOverlayAction", handler, CustomHideOverlayAction.Companion.serializer());
            }
            case 14: {
                DeviceChallengePubkeyHandler handler = (DeviceChallengePubkeyHandler) ((ProviderFactory) provider).get();
                return new BduiActionInfo("DeviceChallengePubkeyAction", handler, DeviceChallengePubkeyAction.Companion.serializer());
            }
            case 15: {
                DeviceChallengeSignatureHandler handler = (DeviceChallengeSignatureHandler) ((ComponentProvider) provider).get();
                return new BduiActionInfo("DeviceChallengeSignatureAction", handler, DeviceChallengeSignatureAction.Companion.serializer());
            }
            case 16: {
                ExecuteFlexActionOnScreenHandler handler = (ExecuteFlexActionOnScreenHandler) ((ActionHandlerProvider) provider).get();
                return new BduiActionInfo("ExecuteFlexActionOnScreenAction", handler, ExecuteFlexActionOnScreenAction.Companion.serializer());
            }
            case 17: {
                ExecuteOnWidgetDivActionHandler handler = (ExecuteOnWidgetDivActionHandler) ((ActionHandlerProvider) provider).get();
                return new BduiActionInfo("ExecuteOnWidgetDivAction", handler, ExecuteOnWidgetDivAction.Companion.serializer());
            }
            case 18: {
                FullscreenCreator handler = (FullscreenCreator) ((ServiceFactory) provider).get();
                // This action name is paired with the RequestParams serializer and a
                // FullscreenCreator handler rather than with types carrying the action's own name.
                return new BduiActionInfo("FTRequestAction", handler, RequestParams.Companion.serializer());
            }
            case 19: {
                FinishFlowActionHandler handler = (FinishFlowActionHandler) ((FlexActionProvider) provider).get();
                return new BduiActionInfo("FinishFlowAction", handler, FinishFlowAction.Companion.serializer());
            }
            case 20: {
                // Cases 18, 20, 28 and the default all cast provider to ServiceFactory, yet each
                // expects a different handler type from its get.
                FintechRemoteHandler handler = (FintechRemoteHandler) ((ServiceFactory) provider).get();
                return new BduiActionInfo("FintechRemoteAction", handler, FintechRemoteAction.Companion.serializer());
            }
            case 21: {
                ViewCoordinatesActionHandler handler = (ViewCoordinatesActionHandler) ((FlexActionProvider) provider).get();
                return new BduiActionInfo("GetViewCoordinatesAction", handler, GetViewCoordinatesAction.Companion.serializer());
            }
            case 22: {
                GooglePayActionHandler handler = (GooglePayActionHandler) ((DependencyFactory) provider).get();
                return new BduiActionInfo("GooglePayAction", handler, GooglePayAction.Companion.serializer());
            }
            case 23: {
                HapticFeedbackPlayer player = (HapticFeedbackPlayer) ((DependencyModule) provider).get();
                // The haptic feedback player itself serves as the handler for this action.
                return new BduiActionInfo("HapticAction", player, HapticAction.Companion.serializer());
            }
            case 24: {
                CutoutActionHandler handler = (CutoutActionHandler) ((ActionHandlerProvider) provider).get();
                return new BduiActionInfo("HideCutoutAction", handler, HideCutoutAction.Companion.serializer());
            }
            case 25: {
                BduiActionHandler handler = (BduiActionHandler) ((ActionHandlerProvider) provider).get();
                return new BduiActionInfo("LogoutAction", handler, LogoutAction.Companion.serializer());
            }
            case 26: {
                ObtainAuthActionHandler handler = (ObtainAuthActionHandler) ((RedirectComponentProvider) provider).get();
                return new BduiActionInfo("ObtainAuthAction", handler, ObtainAuthAction.Companion.serializer());
            }
            case 27: {
                DeeplinkActionHandler handler = (DeeplinkActionHandler) ((DependencyFactory) provider).get();
                return new BduiActionInfo("OpenDeeplinkAction", handler, OpenDeeplinkAction.Companion.serializer());
            }
            case 28: {
                FragmentActionHandler handler = (FragmentActionHandler) ((ServiceFactory) provider).get();
                return new BduiActionInfo("OpenPayCardAction", handler, OpenPayCardAction.Companion.serializer());
            }
            default: {
                // Any caseId not matched above, negative values included, yields the
                // OpenPlusAction entry, which uses the PairedFields serializer with an
                // AuthActionHandler.
                AuthActionHandler handler = (AuthActionHandler) ((ServiceFactory) provider).get();
                return new BduiActionInfo("OpenPlusAction", handler, PairedFields.Companion.serializer());
            }
        }
    }
}
