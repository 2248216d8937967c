package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function1 as k_2
import i.a_2
import kotlin.jvm.internal.g_2
import wn.e_2

class FunctionCallbackAdapter(
    @JvmField val function: k_2
) : i.a_2, g_2 {

    override fun onActivityResult(result: Any?) {
        function.invoke(result)
    }

    /**
     * Equality and hashing use only functionDelegate, so adapters wrapping the same function
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is i.a_2 && other is g_2) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override val functionDelegate: e_2<*>
        get() = function
}
