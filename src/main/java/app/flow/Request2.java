package app.flow;

import Ao.N_2;

import Kn.k_2;

import java.util.Map;

import vp.z_2;

import xn.w_2;

public abstract class Request2 {

    public final RequestFlags flags;

    public abstract HttpMethod getMethod();

    public abstract String getPath();

    public String getBaseUrl() {
        return null;
    }

    public Map getHeaders() {
        return w_2.a;
    }

    public Map getQueryParams() {
        return w_2.a;
    }

    public abstract String getContentType();

    /**
     * The flags object is created here and the field is final. Only its fields can change
     * afterwards.
     */
    public Request2(k_2 function1) {
        RequestFlags requestFlags = new RequestFlags();
        // This is set before the callback runs, so a callback can still turn retrying off. A null
        // callback keeps the default.
        requestFlags.retryable = true;
        this.flags = requestFlags;
        if (function1 != null) {
            function1.invoke(requestFlags);
        }
    }

    public z_2 createBody() {
        HttpMethod method = getMethod();
        // DELETE and GET carry no body; PATCH, POST and PUT send an empty object.
        switch (HttpMethodSwitchMap.$SwitchMap$app$flow$HttpMethod[method.ordinal()]) {
            case 1:
            case 2:
                return null;
            case 3:
            case 4:
            case 5:
                return new z_2(w_2.a);
            // Reached for any ordinal whose table value is 0, such as a constant the switch table
            // lacks.
            default:
                throw new N_2(0);
        }
    }
}
