/*
 * Evaluates a string-typed DivKit expression against the held resolver and returns the value, or a
 * failed Result holding whatever the evaluation threw.
 */
package app.evsanix.expression

import app.actions.StringResolver
import app.di.IndexedFunction
import app.validation.IndexedValidator
import com.yandex.div.internal.parser.TYPE_HELPER_STRING
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div.json.expressions.Expression
import com.yandex.div.json.expressions.ExpressionResolver

class ExpressionStringResolver(
    val expressionResolver: ExpressionResolver
) : StringResolver {
    override fun resolveString(expression: String, fallback: String?): Result<String> {
        return runCatching {
            // A new expression is built on each call, so nothing parsed is kept between calls.
            Expression.MutableExpression(
                fallback,
                expression,
                IndexedFunction(26),
                IndexedValidator(19),
                ParsingErrorLogger.ASSERT,
                TYPE_HELPER_STRING
            ).evaluate(expressionResolver)
        }
    }
}
