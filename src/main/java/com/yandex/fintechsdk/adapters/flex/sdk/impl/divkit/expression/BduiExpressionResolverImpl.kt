package com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression

import com.yandex.div.json.expressions.ExpressionResolver

/** The expression resolver of the Div2View a custom view is bound to. */
class BduiExpressionResolverImpl(val resolver: ExpressionResolver)
