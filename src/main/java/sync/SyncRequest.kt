package sync

import app.offlinepay.SyncSession
import app.offlinepay.SyncTrigger
import app.payment.TicketStatus

/** One sync cycle's request: why it runs, the session it runs for, the pool status and the prompt threshold (-1: none). */
internal class SyncRequest {
    lateinit var trigger: SyncTrigger
    lateinit var session: SyncSession
    lateinit var status: TicketStatus
    var threshold: Int = -1
}
