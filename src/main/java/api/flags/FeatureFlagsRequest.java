/*
 * A GET request for the feature flag configuration that passes a FlagUpdater built from the
 * caller's enabled flag to Request2, and supplies its method, path, base URL and JSON content type
 * through the overrides.
 */
package api.flags;

import androidx.annotation.NonNull;

import app.flow.HttpMethod;
import app.flow.Request2;
import tokenize.request.FlagUpdater;

public final class FeatureFlagsRequest extends Request2 {

    @NonNull
    public final HttpMethod method = HttpMethod.GET;
    @NonNull
    public final String apiName;
    @NonNull
    public final String endpoint;

    public FeatureFlagsRequest(boolean enabled) {
        super(new FlagUpdater(2, enabled));
        apiName = "get_payment_kit_config";
        endpoint = "/v2/feature_flags";
    }

    @NonNull
    @Override
    public final HttpMethod getMethod() {
        return method;
    }

    @NonNull
    @Override
    public final String getPath() {
        // The path is the API name, while the versioned endpoint string is what getBaseUrl
        // returns.
        return apiName;
    }

    @NonNull
    @Override
    public final String getBaseUrl() {
        return endpoint;
    }

    @NonNull
    @Override
    public final String getContentType() {
        return "application/json";
    }
}
