/*
 * Wraps an enabled check; the default instance always reports disabled.
 */
package flex.logger.view

class VisualLoggerFeature(val isEnabled: () -> Boolean) {
  companion object {
    val default = VisualLoggerFeature { false }
  }
}
