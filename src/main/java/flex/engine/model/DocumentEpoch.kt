package flex.engine.model

/**
 * Represents the epoch of [Document].
 * @property epoch The epoch of the document.
 */
@JvmInline
public value class DocumentEpoch private constructor(private val epoch: Int) : Comparable<DocumentEpoch>
{

    /**
     * Compares raw values, e.g. initial (1) is less than initial.next() (2).
     */
    override fun compareTo(other: DocumentEpoch): Int = this.epoch.compareTo(other.epoch)

    /**
     * Returns next [DocumentEpoch] (next epoch of the document)
     * @return Next [DocumentEpoch].
     */
    public fun next(): DocumentEpoch = DocumentEpoch(epoch = epoch + 1)

    /**
     * Returns the raw epoch value.
     */
    internal fun epochValue(): Int = epoch

    override fun toString(): String
    {
        return "DocumentEpoch(epoch=$epoch)"
    }

    /**
     * The constructor is private, so outside this module epochs start at initial and only grow
     * through next().
     */
    public companion object
    {

        /**
         * Default [DocumentEpoch] for first document epoch.
         */
        public val initial: DocumentEpoch = DocumentEpoch(epoch = 1)

        /**
         * Creates a new [DocumentEpoch] from [Int].
         */
        internal fun from(epoch: Int): DocumentEpoch = DocumentEpoch(epoch = epoch)

    }

}
