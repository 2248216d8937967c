/*
 * Process-wide executor for the default overloads; reading it before setDefaultExecutor throws,
 * because the field is lateinit.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

private lateinit var defaultExecutor: Executor

fun getDefaultExecutor(): Executor = defaultExecutor

fun setDefaultExecutor(executor: Executor) {
    defaultExecutor = executor
}
