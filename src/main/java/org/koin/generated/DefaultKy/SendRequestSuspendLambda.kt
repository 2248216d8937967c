/*
 * Suspend function object that emits the captured EventRequest to the captured EventStream's
 * requestFlow; the given scope is ignored.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope

                class SendRequestSuspendLambda(@JvmField val `$$this$eventStream`: EventStream,
        @JvmField val `$request`: EventRequest) : suspend (CoroutineScope) -> Unit {
                  override suspend fun invoke(scope: CoroutineScope) {
                    `$$this$eventStream`.requestFlow.emit(`$request`)
                  }
                }
