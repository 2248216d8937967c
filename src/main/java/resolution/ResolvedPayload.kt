package resolution

/**
 * Event name and params resolved from an action payload.
 *
 * @property eventName resolved or unresolved event name
 * @property eventParams resolved event params
 * @see [ResolvedParams]
 */
data class ResolvedPayload(
    val eventName: EventName,
    val eventParams: ResolvedParams
)
