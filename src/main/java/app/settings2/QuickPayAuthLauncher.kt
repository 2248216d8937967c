/*
 * Readies an activity for quick pay OAuth: it unregisters any auth launcher already held, drains
 * an OAuth flow saved in the pending session store and reports it to analytics as
 * process_interrupted, then registers a fresh launcher on the activity's result registry that
 * hands results to handleAuthResult.
 */
package app.settings2

import activityresult.MemoryKeyDataSource
import androidx.fragment.app.FragmentActivity
import app.quickpay2.QuickPayDelegate
import logging.Log2

// Moved out of QuickPaySessionHelper.initUi (comes with the quick pay OAuth launcher and the auth
// screen): registers the auth launcher on the activity (initUi binds the release observer).
internal fun QuickPaySessionHelper.initAuthLauncher(activity: FragmentActivity, component: QuickPayDelegate) {
    val logger = Log2.logger
    val authorizationManager = component.authorizationManager
    val registrySource = MemoryKeyDataSource(activity.activityResultRegistry)
    authorizationManager.logger.d("AuthorizationManager.initAuthLauncher")
    val previousLauncher = authorizationManager.authLauncher
    if (previousLauncher != null) {
        previousLauncher.launcher.unregister()
    }
    val store = authorizationManager.pendingSessionStore
    // Reading and removing happen under the store's lock, so two callers that both lock it cannot
    // both get the same saved flow.
    val pending = synchronized(store) {
        val saved = store.prefs.getString(store.key, null)
        if (saved == null) {
            null
        } else {
            val editor = store.prefs.edit()
            // The saved flow is removed before it is reported, so a later call never reports it
            // again.
            editor.remove(store.key)
            editor.apply()
            store.parse(saved)
        }
    }
    // An OAuth flow saved before the process died is reported as interrupted.
    if (pending != null) {
        var durationMs: Long? = null
        val startedAt = pending.startedAtMs
        if (startedAt != null) {
            val elapsed = System.currentTimeMillis() - startedAt
            // A clock set back gives a negative elapsed time, which leaves the duration null;
            // started at 1000 and now 4000 gives 3000 ms.
            if (elapsed >= 0L) {
                durationMs = elapsed
            }
        }
        authorizationManager.logger.d(
            "AuthorizationManager: draining interrupted OAuth",
            "savedSessionId" to pending.savedSessionId,
            "durationMs" to durationMs,
        )
        authorizationManager.analytics.reportAuthResult(
            durationMs,
            null,
            true,
            pending.scenario,
            "process_interrupted",
            pending.savedSessionId,
            pending.source,
        )
    }
    authorizationManager.authLauncher = authorizationManager.launcherFactory.create(
        registrySource,
        authorizationManager.context,
        authorizationManager::handleAuthResult,
    )
}
