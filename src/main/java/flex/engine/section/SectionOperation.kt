package flex.engine.section

import kotlinx.serialization.Serializable

/**
 * Sealed class for storing the type of operation and associated parameters
 * with the operation.
 */
@Serializable
sealed class SectionOperation(
    /**
     * The name of the operation.
     */
    val name: String
) {
    /**
     * **Continue**: operation without parameters.
     */
    @Serializable
    class ContinueSectionsOperation : SectionOperation(CONTINUE_OPERATION_NAME)

    /**
     * **Merge**: operation that names the section it targets.
     */
    @Serializable
    class MergeSectionsOperation(
        /**
         * The ID of the target section
         */
        val sectionId: String,

        /**
         * The action ID, or null if none is given
         */
        val actionId: String?,
    ) : SectionOperation(MERGE_OPERATION_NAME) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Exact class match rejects null, because other?.javaClass is then null, and it also
            // rejects every other SectionOperation subtype.
            if (MergeSectionsOperation::class.java != other?.javaClass) return false

            other as MergeSectionsOperation

            if (sectionId != other.sectionId) return false
            // Two null action IDs count as equal, while a null and a non-null action ID do not.
            if (actionId != other.actionId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sectionId.hashCode()
            // Kept in step with equals, so both fields feed the hash with 31 as multiplier. A null
            // actionId adds 0, so ("a", null) hashes to "a".hashCode().
            result = 31 * result + (actionId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "MergeSectionsOperation(sectionId=$sectionId, actionId=$actionId)"
        }
    }

    /**
     * **Replace**: operation that names the section it targets.
     */
    @Serializable
    class ReplaceSectionsOperation(
        /**
         * The ID of the target section
         */
        val targetId: String,
    ) : SectionOperation(REPLACE_OPERATION_NAME) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (ReplaceSectionsOperation::class.java != other?.javaClass) return false

            other as ReplaceSectionsOperation

            if (targetId != other.targetId) return false

            return true
        }

        override fun hashCode(): Int {
            // Only targetId decides equality, so it alone feeds the hash.
            return targetId.hashCode()
        }

        override fun toString(): String {
            return "ReplaceSectionsOperation(targetId=$targetId)"
        }
    }

    /**
     * **Update**: operation without parameters.
     */
    @Serializable
    object UpdateSectionsOperation : SectionOperation(UPDATE_OPERATION_NAME)

    /**
     * **Reload**: operation without parameters.
     */
    @Serializable
    object ReloadSectionsOperation : SectionOperation(RELOAD_OPERATION_NAME)

    /**
     * Each constant is the name one subtype passes to the base constructor.
     */
    companion object {
        private const val CONTINUE_OPERATION_NAME = "continue"
        private const val MERGE_OPERATION_NAME = "merge"
        private const val RELOAD_OPERATION_NAME = "reload"
        private const val REPLACE_OPERATION_NAME = "replace"
        private const val UPDATE_OPERATION_NAME = "update"
    }
}
