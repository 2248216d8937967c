package flex.engine.model

/**
 * Configuration for the [Document] actions callbacks.
 * Allows enabling or disabling specific callbacks.
 *
 * @property onFinishEnabled Indicates whether the onFinish callback is enabled.
 * @property onAwakeEnabled Indicates whether the onAwake callback is enabled.
 * @constructor Creates an instance of [DocumentActionsCallbacksConfig].
 */
public class DocumentActionsCallbacksConfig(
    public val onFinishEnabled: Boolean,
    public val onAwakeEnabled: Boolean
)
{

    /**
     * Value equality over both flags, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        // Requires the exact class. This also rejects null, since null's javaClass is null.
        if (other?.javaClass != DocumentActionsCallbacksConfig::class.java)
        {
            return false
        }
        other as DocumentActionsCallbacksConfig

        if (onFinishEnabled != other.onFinishEnabled)
        {
            return false
        }

        return onAwakeEnabled == other.onAwakeEnabled
    }

    override fun hashCode(): Int
    {
        var result = onFinishEnabled.hashCode()
        // Uses the usual multiplier 31. On the JVM true hashes to 1231, so both flags true give
        // 1231*31 + 1231 = 39392.
        result = 31 * result + onAwakeEnabled.hashCode()
        return result
    }

    override fun toString(): String
    {
        return "DocumentActionsCallbacksConfig" +
                "(" +
                "onFinishEnabled=$onFinishEnabled," +
                " onAwakeEnabled=$onAwakeEnabled" +
                ")"
    }

    /**
     * Equality compares fields, so a newly built all-true config equals ALL_ENABLED.
     */
    public companion object
    {

        /**
         * Configuration with all actions callbacks enabled.
         */
        public val ALL_ENABLED: DocumentActionsCallbacksConfig = DocumentActionsCallbacksConfig(
            onFinishEnabled = true,
            onAwakeEnabled = true
        )

        /**
         * Configuration with all actions callbacks disabled.
         */
        public val ALL_DISABLED: DocumentActionsCallbacksConfig = DocumentActionsCallbacksConfig(
            onFinishEnabled = false,
            onAwakeEnabled = false
        )

    }

}
