/*
 * Pairs a raw string with its resolved skeleton and optional config; equality and hashing use raw
 * alone.
 */
package skeleton

import Kn.Function1
import xq.ResolvedSkeleton

class SkeletonProxy(
    @JvmField val raw: String,
    @JvmField val actual: ResolvedSkeleton,
    @JvmField val config: Function1?,
) {
    override fun equals(other: Any?): Boolean {
        return if (other !is SkeletonProxy) false else other.raw == raw
    }

    override fun hashCode(): Int = raw.hashCode()
}
