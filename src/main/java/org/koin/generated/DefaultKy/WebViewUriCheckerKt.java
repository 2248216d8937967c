package org.koin.generated.DefaultKy;

import O6.o7_2;
import O6.p7_2;

import android.net.Uri;

import sid.sdk.core.auth.utils.events.AuthEvents;

import wn.h_2;
import wn.j_2;
import wn.n_2;

public abstract class WebViewUriCheckerKt {
    public static final h_2 analyticsReporter;
    public static final h_2 authSession;

    static {
        j_2 lazyMode = j_2.SYNCHRONIZED;
        analyticsReporter = o7_2.b(lazyMode, FirstServiceProvider.instance);
        authSession = o7_2.b(lazyMode, AuthSessionFactory.instance);
    }

    /**
     * Returns FALSE after reporting for a null or non-hierarchical URI. A passing URI returns
     * null, not TRUE.
     */
    public static final Boolean checkUri(Uri uri) {
        if (uri == null) {
            AnalyticsReporter.reportWebviewError$default((AnalyticsReporter) analyticsReporter.getValue(), null, 1);
            ((AuthSession) authSession.getValue()).sendEvent(new AuthEvents.WebViewError(null, true, 1, null));
            return Boolean.FALSE;
        }
        if (!uri.isHierarchical()) {
            Object result;
            try {
                result = uri.getScheme() + "://" + uri.getHost();
            } catch (Throwable th) {
                result = p7_2.f(th);
            }
            String str = (String) (result instanceof n_2 ? null : result);
            AnalyticsReporter.reportWebviewError$default((AnalyticsReporter) analyticsReporter.getValue(), str, 2);
            ((AuthSession) authSession.getValue()).sendEvent(new AuthEvents.WebViewError(str, false));
            return Boolean.FALSE;
        }
        return null;
    }
}
