package app.actions

/** An action a handler goes on to (a callback's `on_success`...): its log id, url and payload. */
class Action(val logId: String, val url: String, val payload: Map<*, *>?)
