package app.webview3;

import analytics.Analytics;
import app.di.BoundFunction;
import app.sdk.bridge.ErrorReporter2;
import auth.session.AuthTokenRepository;
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;
import flex.FlexSettings;
import locale.code.LanguageCode;

/**
 * Keeps four of its seven arguments as public final fields, fixed after construction.
 */
public final class FlexSdkController {

    /**
     * The Analytics argument is stored under the name config.
     */
    public final Analytics config;
    public final FlexAdapter adapter;
    public final ErrorReporter2 reporter;
    public final BoundFunction tracker;

    // The auth repository, Flex settings and language code are accepted but not kept.
    public FlexSdkController(Analytics config, AuthTokenRepository authRepository,
                             FlexSettings flexSettings, FlexAdapter adapter, ErrorReporter2 reporter,
                             LanguageCode languageCode, BoundFunction tracker) {
        this.config = config;
        this.adapter = adapter;
        this.reporter = reporter;
        // Field order here differs from parameter order; match by name when editing.
        this.tracker = tracker;
    }
}
