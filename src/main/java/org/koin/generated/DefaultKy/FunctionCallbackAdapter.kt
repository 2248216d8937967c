package org.koin.generated.DefaultKy

import androidx.activity.result.ActivityResultCallback
import kotlin.Function as e_2
import kotlin.jvm.internal.FunctionAdapter as g_2

class FunctionCallbackAdapter(
    @JvmField val function: (Any?) -> Unit
) : ActivityResultCallback<Any?>, g_2 {

    override fun onActivityResult(result: Any?) {
        function.invoke(result)
    }

    /**
     * Equality and hashing use only functionDelegate, so adapters wrapping the same function
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ActivityResultCallback<*> && other is g_2) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): e_2<*> = function
}
