/*
 * Holds an ActionQuery as a scoped instance that is registered into a parser's parsing context.
 */
package flex.core.action.remote.parser

import app.evsanix.scope.ScopedInstance as ParsingContextElement
import flex.core.action.remote.ActionQuery

public class ActionQueryParserContext(public val query: ActionQuery) : ParsingContextElement()
