/*
 * Describes a POST request that starts card verification. Its body is built from the
 * CurrencyHolder passed to the constructor.
 */
package api.verification;

import app.flow.HttpMethod;
import app.flow.Request2;

import vp.n_2;
import vp.z_2;

public final class InitVerificationRequest extends Request2 {
    public final CurrencyHolder authType;
    public final HttpMethod method = HttpMethod.POST;
    public final String requestName = "card_init_verification";
    public final String endpoint = "/v2/init_verification";

    public InitVerificationRequest(CurrencyHolder currencyHolder) {
        // Passes null to Request2 where a configuration lambda could go.
        super(null);
        this.authType = currencyHolder;
    }

    @Override
    public final z_2 createBody() {
        vp.c_2 json = vp.c_2.d;
        // Builds the body again on each call. It hands CurrencyHolder's generated serializer and
        // the held value to the shared vp.c_2.d instance, then passes that result to n_2.j.
        return n_2.j(json.c(CurrencyHolder.Companion.serializer(), this.authType));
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
}
