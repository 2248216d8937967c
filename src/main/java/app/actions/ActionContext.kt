package app.actions

/** A div action as its handler sees it: the action's payload, nested objects as maps. */
class ActionContext(val payload: Map<String, Any?>)
