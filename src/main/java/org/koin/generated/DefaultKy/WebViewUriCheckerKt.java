/*
 * Checks a web view URI. A null or non-hierarchical URI is reported to analytics, a WebViewError
 * event is sent, and FALSE is returned. A hierarchical URI returns null, so the check gives no
 * verdict for it. Both services are resolved lazily under a lock.
 */
package org.koin.generated.DefaultKy;

import kotlin.LazyKt;
import kotlin.ResultKt;

import android.net.Uri;

import sid.sdk.core.auth.utils.events.AuthEvents;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Result;

public abstract class WebViewUriCheckerKt {
    public static final Lazy analyticsReporter;
    public static final Lazy authSession;

    static {
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        analyticsReporter = LazyKt.lazy(lazyMode, FirstServiceProvider.INSTANCE);
        authSession = LazyKt.lazy(lazyMode, AuthSessionFactory.INSTANCE);
    }

    public static final Boolean checkUri(Uri uri) {
        // For null there is no URI text, so both reports get null and the flag true.
        if (uri == null) {
            ((AnalyticsReporter) analyticsReporter.getValue()).reportWebviewError(null, true);
            ((AuthSession3) authSession.getValue()).sendEvent(new AuthEvents.WebViewError(null, true));
            return Boolean.FALSE;
        }
        if (!uri.isHierarchical()) {
            Object result;
            try {
                // The text is built by concatenation, so a null scheme or host shows up as the
                // text null.
                result = uri.getScheme() + "://" + uri.getHost();
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // When the text could not be built, it becomes null and both reports still go out with
            // the flag false.
            String str = (String) (result instanceof Result.Failure ? null : result);
            ((AnalyticsReporter) analyticsReporter.getValue()).reportWebviewError(str, false);
            ((AuthSession3) authSession.getValue()).sendEvent(new AuthEvents.WebViewError(str, false));
            return Boolean.FALSE;
        }
        // Returns null rather than TRUE, so callers must treat null as "no error found".
        return null;
    }
}
