/*
 * Adapts a Kotlin one-argument function to an ActivityResultCallback, passing each result straight
 * to that function.
 */
package org.koin.generated.DefaultKy

import androidx.activity.result.ActivityResultCallback
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionCallbackAdapter(
    @JvmField val function: (Any?) -> Unit
) : ActivityResultCallback<Any?>, FunctionAdapter {

    override fun onActivityResult(result: Any?) {
        function.invoke(result)
    }

    /**
     * Equal only to an object that is both an ActivityResultCallback and a FunctionAdapter and
     * whose delegate equals this one. hashCode uses the same delegate so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ActivityResultCallback<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
