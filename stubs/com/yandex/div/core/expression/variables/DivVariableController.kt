// Stand-in for DivKit's variable controller (not the real library): variables kept by name.
package com.yandex.div.core.expression.variables

import com.yandex.div.data.Variable

class DivVariableController {
    private val variables = LinkedHashMap<String, Variable>()

    fun get(name: String): Variable? = variables[name]

    fun putOrUpdate(vararg variable: Variable) {
        variable.forEach { variables[it.name] = it }
    }
}
