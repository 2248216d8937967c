/*
 * Single-method contract that runs a MapiRequest with its context, event listener and settings.
 * The trailing Continuation argument and Object result follow the Kotlin suspend-function calling
 * form.
 */
package app.http.events;

import kotlin.coroutines.Continuation;

import context.RequestContext;

import network.mapi.model.MapiRequest;

import network.RequestSettings;

public interface RequestExecutor {
    Object executeRequest(MapiRequest mapiRequest, RequestContext requestContext, HttpEventListener httpEventListener, RequestSettings requestSettings, Continuation continuation);
}
