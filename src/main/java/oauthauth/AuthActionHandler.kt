package oauthauth

import actioncontext.ActionContext
import actions.Action
import actions.ActionHandler
import android.app.Activity
import app.dispatch.DispatchRunnable
import providers.ActivityProvider
import java.lang.ref.WeakReference

/** Handles ProtectScreenRecordingAction by posting the work to the current activity's UI thread. */
class AuthActionHandler(
    val activityProvider: ActivityProvider,
) : ActionHandler {

    var activityRef: WeakReference<Activity>? = null

    var launcherObserver: LifecycleReleaseObserver? = null

    override fun handle(action: Action, context: ActionContext?) {
        // Other action types are ignored.
        if (action !is ProtectScreenRecordingAction) return
        val activity = activityProvider.currentActivity()
        // With no current activity the action is dropped and not retried.
        if (activity != null) {
            // Runs on the UI thread and passes the activity, the action and this handler along.
            activity.runOnUiThread(DispatchRunnable(activity, action, this, 1))
        }
    }
}
