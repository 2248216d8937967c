package parsing

import app.evsanix.scope.ScopedInstance

/** The log id of a parse, for the parsers of its Json's scope to log under. */
class ParserLogContext(val logId: String?) : ScopedInstance()
