/*
 * Suspending source of headers: getHeaders takes a Continuation and returns its value as Object.
 */
package app.network.http;

import kotlin.coroutines.Continuation;

public interface HeadersProvider {
    Object getHeaders(Continuation continuation);
}
