/*
 * Builds a SemaphoreSegment from an id and predecessor, passing 0.
 */
package op

public object f_2 : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
