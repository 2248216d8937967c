package com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression

import android.graphics.Color
import app.callback.ChangeCallback
import app.expr.Disposer
import app.expr.ExpressionResolver2
import com.yandex.div.json.expressions.ExpressionResolver

/**
 * The expression resolver of the Div2View a custom view is bound to. A value with no expression
 * (`@{...}`) is itself, and never changes; the DivKit stand-in's resolver keeps no variables, so an
 * expression resolves to null and is not watched.
 */
class BduiExpressionResolverImpl(val resolver: ExpressionResolver) : ExpressionResolver2 {

    override fun subscribeToExpression(expr: String, onChange: ChangeCallback): Disposer? = null

    override fun resolveString(expr: String): String? = expr.takeUnless { "@{" in it }

    override fun resolveDouble(expr: String): Double? = resolveString(expr)?.toDoubleOrNull()

    override fun resolveColor(expr: String): Int? =
        resolveString(expr)?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
