package org.koin.generated.DefaultKy

/**
 * Only the action path of throttle calls this setter. The default path leaves lastActionTime
 * unchanged.
 */
fun SidLoginCore.nowTimeSetter(): (Long) -> Unit = { time: Long ->
    lastActionTime = time
}

// Runs defaultAction when called within 500 ms of timeNow, otherwise stores the current time and runs action
inline fun <T> SidLoginCore.throttle(
    timeNow: Long,
    noinline defaultAction: () -> T,
    action: () -> T
): T {
    val setNowTime = nowTimeSetter()
    val currentTimeMillis = System.currentTimeMillis()
    // For example, timeNow 1000 and now 1300 differ by 300, so defaultAction runs. A timeNow later
    // than now also takes this path.
    if (currentTimeMillis - timeNow < 500L) {
        return defaultAction()
    }
    setNowTime(currentTimeMillis)
    return action()
}
