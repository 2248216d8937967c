/*
 * Creates a SemaphoreSegment from id and predecessor, passing 0 last.
 */
package op

public object g_2 : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
