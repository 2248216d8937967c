/*
 * Suspend lambda that signs the held session in with a token key and returns the auth SDK
 * contract's latest state. create copies the captured session and key into a new instance, invoke
 * runs that copy once with Unit, and invokeSuspend does the work without suspending.
 */
package payment.flow;

import app.util.ResultUtils;
import app.wrapper2.TaggedHolder;

import com.yandex.authsdk.YandexAuthSdkContract;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import scope.TaskScope;

public final class AuthStateLoader extends SuspendLambda implements Function2 {
    public final TaggedHolder session;
    public final String tokenKey;

    public AuthStateLoader(TaggedHolder taggedHolder, String str, Continuation continuation) {
        super(2, continuation);
        this.session = taggedHolder;
        this.tokenKey = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AuthStateLoader(this.session, this.tokenKey, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a TaskScope and the second a Continuation, or these casts
        // throw ClassCastException.
        return ((AuthStateLoader) create((TaskScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, before signIn runs.
        ResultUtils.throwOnFailure(obj);
        this.session.signIn(this.tokenKey);
        // session.contract must be a YandexAuthSdkContract. The state is read only after signIn
        // returns.
        return ((YandexAuthSdkContract) this.session.contract).getLatestState();
    }
}
