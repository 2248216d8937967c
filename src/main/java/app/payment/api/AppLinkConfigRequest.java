/*
 * Describes a fixed GET request with a JSON content type. Every instance carries the same two
 * strings, set in the constructor, and the accessors read the stored fields back unchanged.
 */
package app.payment.api;

import app.flow.HttpMethod;
import app.flow.Request2;

public final class AppLinkConfigRequest extends Request2 {

    public final HttpMethod method = HttpMethod.GET;
    public final String name;
    public final String path;

    public AppLinkConfigRequest() {
        // Passes null to the Request2 constructor; the values returned below come from this
        // class's own fields and literals.
        super(null);
        name = "get_applink_payment_config";
        path = "/pay/v1/configuration/fintech-sdk";
    }

    @Override
    public final HttpMethod getMethod() {
        return method;
    }

    @Override
    public final String getPath() {
        return name;
    }

    @Override
    public final String getBaseUrl() {
        return path;
    }

    @Override
    public final String getContentType() {
        return "application/json";
    }
}
