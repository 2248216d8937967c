/*
 * Coroutine body for the Flutter initialize call: on first use it builds module flows and
 * initializes PluginHost, then marks ModuleRegistry as started. If an activity is already
 * recorded, it attaches that activity to the modules. It captures the application, module list,
 * environment, locale, theme and channel result, and gives the result one reply: success(null) or
 * an INIT_FAILED error.
 */
package payplugin;

import kotlin.coroutines.Continuation;

import io.flutter.plugin.common.MethodChannel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.init.InitConfig;

import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;

import plugins.host.PluginHost;

public final class InitializeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ Application $application;
    public final /* synthetic */ String $theme;
    public final /* synthetic */ String $environment;
    public final /* synthetic */ String $locale;
    public final /* synthetic */ List $modules;
    public final /* synthetic */ MethodChannel.Result $result;

    /**
     * The parameter order differs from the field order, so create must pass the arguments as
     * application, modules, result, environment, locale, theme.
     */
    public InitializeCoroutine(Application application, List modules, MethodChannel.Result result, String environment, String locale, String theme, Continuation continuation) {
        super(2, continuation);
        this.$application = application;
        this.$modules = modules;
        this.$result = result;
        this.$environment = environment;
        this.$locale = locale;
        this.$theme = theme;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitializeCoroutine(this.$application, this.$modules, this.$result, this.$environment, this.$locale, this.$theme, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InitializeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // Only an uninitialized host takes the Dart-supplied modules and config; otherwise
            // they are ignored and only a warning is logged.
            if (!PluginHost.INSTANCE.getInitialized()) {
                LinkedHashMap modules = ModuleRegistry.modules;
                Application application = this.$application;
                // Builds one flow per requested module from the module list and the application.
                ArrayList buildFlows = ModuleRegistry.buildFlows(application, this.$modules);
                // InitConfig receives environment, locale and theme in that order.
                PluginHost.INSTANCE.initialize(application, buildFlows, new InitConfig(this.$environment, this.$locale, this.$theme));
            } else {
                Log.w("TelnoTiaCorePlugin", "Dart YPay.initialize() skipped: YPay already initialized. Dart modular config will not be applied. If the deprecated 'com.yandex.pay.MERCHANT_ID' manifest meta-data is set, remove it to enable multi-module Dart init.");
            }
            // Set in both branches, so started is true after an early call even when
            // initialization was skipped; it stays unset if initialize throws.
            ModuleRegistry.started = true;
            FragmentActivity activity = ModuleRegistry.activity;
            // When no activity has been recorded yet, nothing is attached here.
            if (activity != null) {
                // Attachment runs as a separate launch in ModuleRegistry.scope, so success below
                // can be sent before any module receives the activity.
                BuildersKt.launch(ModuleRegistry.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AttachModulesCoroutine(activity, null));
            }
            this.$result.success(null);
        } catch (CancellationException e) {
            // Cancellation propagates rather than being turned into an INIT_FAILED reply.
            throw e;
        } catch (Exception e) {
            // Other failures report INIT_FAILED with the exception message.
            this.$result.error("INIT_FAILED", e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }
}
