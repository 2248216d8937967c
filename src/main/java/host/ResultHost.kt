package host

/** Where a payment screen's result goes: its host activity. */
interface ResultHost
