/*
 * Describes a GET request named get_quickpay_settings against the quickpay settings path. It sends
 * a JSON content type and gives Request2 a configuration lambda that sets the enabled flag to
 * false.
 */
package api.quickpay;

import app.flow.HttpMethod;
import app.flow.Request2;
import app.flow.RequestFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class QuickpaySettingsRequest extends Request2 {
    public final HttpMethod method = HttpMethod.GET;
    public final String requestName = "get_quickpay_settings";
    public final String endpoint = "pay/v1/quickpay/settings";

    public QuickpaySettingsRequest() {
        // The flags are switched off (LambdaDispatcher's kind 0).
        super((Function1<Object, Unit>) flags -> {
            ((RequestFlags) flags).enabled = false;
            return Unit.INSTANCE;
        });
    }

    @Override
    public final HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public final String getPath() {
        return this.requestName;
    }

    @Override
    public final String getBaseUrl() {
        return this.endpoint;
    }

    @Override
    public final String getContentType() {
        return "application/json";
    }
}
