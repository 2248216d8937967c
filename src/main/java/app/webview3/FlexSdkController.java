package app.webview3;

import analytics.Analytics;
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;
import ssl.SslErrorResolver;

/**
 * What the flex screens' web views report to: analytics, the flex adapter, and the resolver of their
 * certificate errors. The auth repository, flex settings, language code and tracker it was also
 * handed are read by none of them, and are left out.
 */
public final class FlexSdkController {

    /**
     * The Analytics argument is stored under the name config.
     */
    public final Analytics config;
    public final FlexAdapter adapter;
    public final SslErrorResolver reporter;

    public FlexSdkController(Analytics config, FlexAdapter adapter, SslErrorResolver reporter) {
        this.config = config;
        this.adapter = adapter;
        this.reporter = reporter;
    }
}
