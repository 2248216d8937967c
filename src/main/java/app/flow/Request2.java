/*
 * Base class for an API request. Subclasses supply method, path and content type, and may override
 * base URL, headers and query params. The constructor creates RequestFlags with retryable on, then
 * lets an optional lambda change them. createBody derives the body from getMethod.
 */
package app.flow;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonObject;

public abstract class Request2 {

    public final RequestFlags flags;

    public abstract HttpMethod getMethod();

    public abstract String getPath();

    /**
     * Returns null unless a subclass overrides it; headers and query params likewise default to
     * empty maps.
     */
    public String getBaseUrl() {
        return null;
    }

    public Map getHeaders() {
        return MapsKt.emptyMap();
    }

    public Map getQueryParams() {
        return MapsKt.emptyMap();
    }

    public abstract String getContentType();

    /**
     * retryable is set before function1 runs, so the lambda can switch it off, while enabled keeps
     * its default false. A null function1 leaves both flags as set here.
     */
    public Request2(Function1 function1) {
        RequestFlags requestFlags = new RequestFlags();
        requestFlags.retryable = true;
        this.flags = requestFlags;
        if (function1 != null) {
            function1.invoke(requestFlags);
        }
    }

    public JsonObject createBody() {
        HttpMethod method = getMethod();
        // DELETE and GET carry no body; PATCH, POST and PUT send an empty object.
        switch (HttpMethodSwitchMap.$SwitchMap$app$flow$HttpMethod[method.ordinal()]) {
            case 1:
            case 2:
                return null;
            case 3:
            case 4:
            case 5:
                return new JsonObject(MapsKt.emptyMap());
            // Reached only when the lookup slot is 0, such as for a constant the switch map could
            // not fill.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
