package network

/** The settings a MAPI request is executed with, as `app.http.events.RequestExecutor` takes them; no caller reads them. */
interface RequestSettings
