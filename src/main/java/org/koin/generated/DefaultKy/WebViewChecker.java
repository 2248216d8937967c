/*
 * Probes at run time whether WebView can be used. It first loads the class by name, then
 * constructs and destroys one instance using the Context from a synchronized lazy. Any Throwable
 * from either step, including errors, is caught and counts as unavailable.
 */
package org.koin.generated.DefaultKy;

import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

import android.content.Context;
import android.webkit.WebView;

import kotlin.Unit;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class WebViewChecker {
    public static final Lazy lazyContext = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ContextFactory2.INSTANCE);

    // True when the WebView class exists and an instance can be created and destroyed.
    public static boolean isWebViewAvailable() {
        Object classResult;
        try {
            classResult = Class.forName("android.webkit.WebView");
        } catch (Throwable th) {
            classResult = ResultKt.createFailure(th);
        }
        // A failed class lookup skips creating a WebView and falls through to false.
        if (!(classResult instanceof Result.Failure)) {
            Object createResult;
            try {
                new WebView((Context) lazyContext.getValue()).destroy();
                createResult = Unit.INSTANCE;
            } catch (Throwable th) {
                createResult = ResultKt.createFailure(th);
            }
            // Success is recorded as Unit, which is non-null, so only a failure reaches the false
            // return.
            if ((createResult instanceof Result.Failure ? null : createResult) != null) {
                return true;
            }
        }
        return false;
    }
}
