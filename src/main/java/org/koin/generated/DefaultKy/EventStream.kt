package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.MutableSharedFlow

/** The stream that SendRequestSuspendLambda and SendMessageSuspendLambda emit into: requests and text messages. */
class EventStream {
    val requestFlow = MutableSharedFlow<EventRequest>()
    val messageFlow = MutableSharedFlow<String>()
}

/** A request put on an EventStream (SendRequestSuspendLambda's); nothing reads its fields. */
class EventRequest
