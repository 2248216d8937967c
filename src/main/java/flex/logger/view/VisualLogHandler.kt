/*
 * Collects log entries at fault, error or warning level as issues and pushes the whole issue list
 * to registered subscribers. log turns a matching entry into an Issue, appends it and notifies
 * every subscriber, and clear empties the list and notifies too. subscribe registers a subscriber
 * and at once delivers the current list to it.
 */
package flex.logger.view

import flex.logger.FlexLogConfiguration
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.handler.FlexLogHandler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class VisualLogHandler : FlexLogHandler {

  data class Issue(val message: String, val type: FlexLogLevel)

  interface Subscription {
    fun unsubscribe()
  }

  interface Subscriber {
    fun receive(issues: List<Issue>)
  }

  private val subscribers = CopyOnWriteArraySet<Subscriber>()

  private val issues = CopyOnWriteArrayList<Issue>()

  /**
   * Entries at any other level are dropped by log without notifying anyone.
   */
  private val logLevels = listOf(FlexLogLevel.FAULT, FlexLogLevel.ERROR, FlexLogLevel.WARNING)

  private fun notifyIssuesChanged() {
    for (subscriber in subscribers) {
      // Subscribers get the live list rather than a snapshot, so later additions show through it.
      subscriber.receive(issues)
    }
  }

  // Message is built from the entry's "path" and "locator" context values followed by the log message.
  private fun FlexLogEntry.toIssue(): Issue {
    return Issue("${context.value["path"]}\n${context.value["locator"]}\n${message}", level)
  }

  internal fun clear() {
    issues.clear()
    notifyIssuesChanged()
  }

  override fun createLogConfiguration(): FlexLogConfiguration = super.createLogConfiguration()

  override fun log(entry: FlexLogEntry) {
    if (entry.level in logLevels) {
      issues += entry.toIssue()
      notifyIssuesChanged()
    }
  }

  internal fun subscribe(subscriber: Subscriber): Subscription = object : Subscription {

    init {
      subscribers.add(subscriber)
      subscriber.receive(issues)
    }

    override fun unsubscribe() {
      subscribers.remove(subscriber)
    }
  }
}
