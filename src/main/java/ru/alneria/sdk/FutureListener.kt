/*
 * Pairs an executor with the result and error callbacks that FutureImpl posts onto it.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class FutureListener<T>(
    val executor: Executor,
    val resultCallback: (T) -> Unit,
    val errorCallback: (Exception) -> Unit,
)
