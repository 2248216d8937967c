/*
 * Lazily builds four coroutine scopes that share one exception-handling element. Each scope gets
 * its own SupervisorJob, so a failing child does not cancel its siblings, plus the element held in
 * contextHolder. mainScope uses Main, defaultScope uses Default, dispatcher uses IO, and ioScope
 * uses Default limited to one block at a time. Every lazy here uses Kotlin's default synchronized
 * mode, so each scope and the shared element are built at most once.
 */
package org.koin.generated.DefaultKy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopesCore implements CoroutineScopeHolder {
    public final String tag;
    /**
     * Field initializers run before the constructor assigns contextHolder, which is safe only
     * because these lambdas do not read it until a scope is first used.
     */
    public final Lazy<CoroutineScope> mainScope = LazyKt.lazy(() -> createCoroutineScope(this));
    public final Lazy<CoroutineScope> defaultScope = LazyKt.lazy(() -> createDefaultScope(this));
    public final Lazy<CoroutineScope> dispatcher = LazyKt.lazy(() -> createCommonScope(this));
    public final Lazy<CoroutineScope> ioScope;
    public final Lazy<CoroutineContext.Element> contextHolder;

    public CoroutineScopesCore() {
        this.tag = "CoroutineScopesCore";
        this.ioScope = LazyKt.lazy(() -> createIoScope(this));
        this.contextHolder = LazyKt.lazy(() -> createDispatcher(this));
    }

    public static final CoroutineScope createCoroutineScope(CoroutineScopesCore coroutineScopesCore) {
        // SupervisorJob(null) has no parent, so the scope is cancelled only if its own job is.
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)).plus(coroutineScopesCore.contextHolder.getValue()));
    }

    public static final CoroutineScope createDefaultScope(CoroutineScopesCore coroutineScopesCore) {
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(SupervisorKt.SupervisorJob(null)).plus(coroutineScopesCore.contextHolder.getValue()));
    }

    public static final CoroutineScope createCommonScope(CoroutineScopesCore coroutineScopesCore) {
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)).plus(coroutineScopesCore.contextHolder.getValue()));
    }

    /**
     * Each call makes a new LoggingExceptionHandler keyed by CoroutineExceptionHandler.Key and
     * bound to this instance.
     */
    public static final CoroutineContext.Element createDispatcher(CoroutineScopesCore coroutineScopesCore) {
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        return new LoggingExceptionHandler(key, coroutineScopesCore);
    }

    public static final CoroutineScope createIoScope(CoroutineScopesCore coroutineScopesCore) {
        // limitedParallelism(1, null) makes a view of the Default pool that runs at most one block
        // at a time, so blocks launched here never run concurrently.
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().limitedParallelism(1, null).plus(SupervisorKt.SupervisorJob(null)).plus(coroutineScopesCore.contextHolder.getValue()));
    }
}
