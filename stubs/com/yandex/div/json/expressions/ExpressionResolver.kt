// Stand-in for DivKit's expression resolver (not the real library): the stand-in keeps no expressions.
package com.yandex.div.json.expressions

interface ExpressionResolver {
    companion object {
        @JvmField val EMPTY = object : ExpressionResolver {}
    }
}
