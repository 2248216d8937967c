/*
 * Coroutine body that updates the PluginHost config from two optional strings and then detaches
 * the registered modules, replying once on the Flutter channel result. The $key string is parsed
 * as a language and the $value string as a theme. create copies all three captured values into a
 * fresh instance, and invoke runs it with Unit.
 */
package payplugin;

import kotlin.coroutines.Continuation;

import io.flutter.plugin.common.MethodChannel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import app.config.parsing.SettingsParser;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import plugins.host.PluginHost;

public final class UpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ String $key;
    public final /* synthetic */ MethodChannel.Result $result;
    public final /* synthetic */ String $value;

    public UpdateCoroutine(String key, String value, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.$key = key;
        this.$value = value;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MethodChannel.Result result = this.$result;
        return new UpdateCoroutine(this.$key, this.$value, result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // The lambda edits the config builder in place; a null string leaves that setting
            // unchanged, so passing both as null changes nothing.
            PluginHost.INSTANCE.updateConfig(builder -> {
                if (this.$key != null) {
                    // $key is parsed by SettingsParser.parseLanguage; a parse failure ends in
                    // UPDATE_FAILED below.
                    builder.setLanguage(SettingsParser.parseLanguage(this.$key));
                }
                if (this.$value != null) {
                    builder.setTheme(SettingsParser.parseTheme(this.$value));
                }
                return Unit.INSTANCE;
            });
            // Modules are detached only after updateConfig returns without throwing.
            ModuleRegistry.detachModules();
            this.$result.success(null);
        } catch (CancellationException e) {
            // Cancellation is rethrown so it is never reported as UPDATE_FAILED.
            throw e;
        } catch (Exception e) {
            // Other exceptions report UPDATE_FAILED with the message and no details object.
            this.$result.error("UPDATE_FAILED", e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }
}
