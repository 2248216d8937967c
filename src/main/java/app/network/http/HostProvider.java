/*
 * Suspending source of a host: getHost takes a Continuation and returns its value as Object.
 */
package app.network.http;

import kotlin.coroutines.Continuation;

public interface HostProvider {
    Object getHost(Continuation continuation);
}
