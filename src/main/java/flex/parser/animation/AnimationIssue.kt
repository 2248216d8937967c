/*
 * Models the two kinds of issue that animation parsing can report. Corrupted carries the throwable
 * that caused the failure, and Unsupported carries only a non-null animation type. The interface
 * is sealed, so a `when` over AnimationIssue handles both cases without an else branch. Equality,
 * hashing and toString are written by hand and compare every constructor property by value.
 */
package flex.parser.animation

import flex.core.query.DocumentQuery

sealed interface AnimationIssue {
    class Corrupted(
        val query: DocumentQuery?,
        val requestId: String?,
        val animationType: String?,
        val throwable: Throwable
    ) : AnimationIssue {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Both classes are final, so this check means that only another instance of the same
            // issue class can be equal.
            if (javaClass != other?.javaClass) return false

            other as Corrupted

            if (query != other.query) return false
            if (requestId != other.requestId) return false
            if (animationType != other.animationType) return false
            // Throwable does not override equals, so two Corrupted issues are equal only when they
            // hold the very same exception object.
            if (throwable != other.throwable) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields hash as 0. With query, requestId and animationType all null, result
            // stays 0 through two steps and ends as throwable.hashCode().
            var result = query?.hashCode() ?: 0
            result = 31 * result + (requestId?.hashCode() ?: 0)
            result = 31 * result + (animationType?.hashCode() ?: 0)
            result = 31 * result + throwable.hashCode()
            return result
        }

        override fun toString(): String =
            "Corrupted(query=$query, requestId=$requestId, animationType=$animationType, throwable=$throwable)"
    }

    class Unsupported(
        val query: DocumentQuery?,
        val requestId: String?,
        val animationType: String
    ) : AnimationIssue {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Unsupported

            if (query != other.query) return false
            if (requestId != other.requestId) return false
            if (animationType != other.animationType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = query?.hashCode() ?: 0
            result = 31 * result + (requestId?.hashCode() ?: 0)
            // animationType is non-null here, so it is hashed directly without a fallback.
            result = 31 * result + animationType.hashCode()
            return result
        }

        override fun toString(): String =
            "Unsupported(query=$query, requestId=$requestId, animationType=$animationType)"
    }
}
