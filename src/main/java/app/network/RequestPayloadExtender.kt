package app.network

/** Adds to an outgoing request's payload; `HttpClientConfig` holds the set, which nothing fills. */
interface RequestPayloadExtender<T>
