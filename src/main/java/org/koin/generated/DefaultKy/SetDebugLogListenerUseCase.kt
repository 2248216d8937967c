/*
 * Receives the debug-log interactor from the registry as a lazy handle.
 */
package org.koin.generated.DefaultKy

class SetDebugLogListenerUseCase(val debugLogInteractor: CoroutineScopes)
