package app.tasks

import app.payment4.PaymentSystemInfo
import java.util.concurrent.ConcurrentHashMap

/** The bin infos fetched so far, by a number's first six digits. */
class BinInfoMemoryDataSource {
    val cache = ConcurrentHashMap<String, PaymentSystemInfo>()
}
