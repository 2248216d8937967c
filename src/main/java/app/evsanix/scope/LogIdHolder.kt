package app.evsanix.scope

/** The log id that what is parsed in a scope is logged under. */
class LogIdHolder(val logId: String) : ScopedInstance()
