/*
 * Suspend function object that emits the captured string to the captured EventStream's
 * messageFlow; the given scope is ignored.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope

                class SendMessageSuspendLambda(@JvmField val `$$this$eventStream`: EventStream,
        @JvmField val `$this_sendMessage`: String) : suspend (CoroutineScope) -> Unit {
                  override suspend fun invoke(scope: CoroutineScope) {
                    `$$this$eventStream`.messageFlow.emit(`$this_sendMessage`)
                  }
                }
