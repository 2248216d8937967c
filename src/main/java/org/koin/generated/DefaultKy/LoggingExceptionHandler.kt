/*
 * Coroutine exception handler that logs the exception's localized message under the owner's tag
 * and prints the stack trace. It does not rethrow, so handling ends here.
 */
package org.koin.generated.DefaultKy

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoggingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val owner: CoroutineScopesCore
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(owner.tag, "Caused an exception - \n" + exception.localizedMessage)
        exception.printStackTrace()
    }
}
