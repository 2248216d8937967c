package session

import java.util.concurrent.atomic.AtomicReference

/** The analytics session's id, null until a session starts. */
class AnalyticsSessionIdHolder {
    val sessionId = AtomicReference<String?>(null)
}
