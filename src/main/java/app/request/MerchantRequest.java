/*
 * An API client whose parameter map holds one entry under the RequestId key. The value is the
 * absolute value of the long returned by d_2.b.e for the bounds 1000000000000000000 and
 * Long.MAX_VALUE, as a decimal string.
 */
package app.request;

import app.api.ApiClient;

import On.d_2;

import app.network.HttpClientConfig;

import hashmap.iterators.e_2;

import java.util.Map;

import app.analytics.Analytics;

import app.headers.AuthHeaders;

import app.environment.Environment;

public final class MerchantRequest extends ApiClient {

    @Override
    public final Map buildParams() {
        e_2 eventParams = new e_2();
        // Math.abs gives a non-negative result for every long except Long.MIN_VALUE.
        eventParams.put(AuthHeaders.RequestId.getKey(), String.valueOf(Math.abs(d_2.b.e(1000000000000000000L, Long.MAX_VALUE))));
        AuthHeaders.MerchantDomain.getClass();
        return eventParams.b();
    }

    public MerchantRequest(Analytics analytics, Environment environment, HttpClientConfig httpClientConfig) {
        super(analytics, environment, httpClientConfig);
    }
}
