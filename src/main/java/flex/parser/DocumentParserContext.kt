/*
 * Scoped holder of the document, which may be null, used during parsing.
 */
package flex.parser

import flex.core.model.Document
import app.evsanix.scope.ScopedInstance as ScopeContext

class DocumentParserContext(@Suppress("MemberVisibilityCanBePrivate") val document: Document?) : ScopeContext()
