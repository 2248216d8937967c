/*
 * Stateless singleton that fits wherever a suspend (ActionStore) -> Unit is expected; each call
 * delegates to LaunchUtils.dispatch.
 */
package auth.flow

import app.auth.actions.ObjectAction
import app.store.ActionStore
import app.util.LaunchUtils

/** Dispatches [ObjectAction] into the given store. */
object ObjectEventEmitter : suspend (ActionStore) -> Unit {
    override suspend fun invoke(store: ActionStore) {
        LaunchUtils.dispatch(store, ObjectAction)
    }
}
