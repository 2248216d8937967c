/*
 * Scoped holder of the query that a response is being parsed for.
 */
package flex.parser

import flex.core.query.DocumentQuery
import app.evsanix.scope.ScopedInstance as ScopeContext

class DocumentQueryParserContext(val query: DocumentQuery) : ScopeContext()
