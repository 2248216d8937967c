package scope

import app.evsanix.scope.ScopedInstance

/** The log id a parse logs under (null: none), in the parse's scope. */
class LogContext(val logContextId: String?) : ScopedInstance()

/** The request id of the response being parsed (null: none), in the parse's scope. */
class RequestIdContext(val requestId: String?) : ScopedInstance()
