package flex.extension.evsanix

import app.request3.RequestKey
import scope.DivkitScope

/**
 * Entries are Results, so each divId keeps its own parse failure.
 */
internal class EvsanixDivDataParserContext(
    val divData: Map<String, Result<RequestKey>>,
) : DivkitScope()
