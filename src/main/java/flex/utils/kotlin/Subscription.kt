package flex.utils.kotlin

/** What a subscriber holds to stop receiving updates. */
fun interface Subscription {
    fun unsubscribe()
}
