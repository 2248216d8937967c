package context

/** What a MAPI request is executed in, as `app.http.events.RequestExecutor` takes it; no caller reads it. */
interface RequestContext
