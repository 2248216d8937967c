package app.activity

import io.flutter.plugin.common.MethodChannel.Result as MethodChannelResult
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the work as a suspending block; nothing runs until invoked.
 */
fun activityResultTask(
  selfEvent: String,
  id: Long,
  arguments: Map<*, *>,
  result: MethodChannelResult
): suspend CoroutineScope.() -> Unit = {
  // The value is never produced; this always fails with a NullPointerException.
  val value: String = throw NullPointerException()
  result.success(value)
}
