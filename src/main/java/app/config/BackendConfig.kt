package app.config

/** The backend settings [app.backend.BackendUrlProvider] is built with; the DI makes it with none. */
class BackendConfig
