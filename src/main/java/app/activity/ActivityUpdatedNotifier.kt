package app.activity

import io.flutter.plugin.common.MethodChannel.Result as MethodChannelResult
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the work as a suspending block; nothing runs until invoked.
 */
fun activityUpdatedTask(
  selfEvent: String,
  id: Long,
  arguments: Map<*, *>,
  result: MethodChannelResult
): suspend CoroutineScope.() -> Unit = {
  // The update never completes; this always fails with a NullPointerException.
  throw NullPointerException()
  result.success("activity/updated")
}
