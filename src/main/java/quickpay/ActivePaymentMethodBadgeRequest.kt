/*
 * Holds the two required fields of the active payment method badge request body and is encoded by
 * ActivePaymentMethodBadgeRequestSerializer. The serializer builds instances through the
 * mask-checking constructor, while other callers use the plain one.
 */
package quickpay

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ActivePaymentMethodBadgeRequestSerializer::class)
internal class ActivePaymentMethodBadgeRequest {
    val evsaNixVersion: String
    val size: BadgeSize

    // Used by the serializer; both fields are required
    @OptIn(InternalSerializationApi::class)
    constructor(seen1: Int, evsaNixVersion: String?, size: BadgeSize?) {
        // Bit 1 marks evsaNixVersion and bit 2 marks size, so both must be set: for example seen1
        // = 1 throws because size was never read.
        if (3 != (seen1 and 3)) {
            throwMissingFieldException(seen1, 3, ActivePaymentMethodBadgeRequestSerializer.descriptor)
        }
        this.evsaNixVersion = evsaNixVersion!!
        this.size = size!!
    }

    constructor(evsaNixVersion: String, size: BadgeSize) {
        this.evsaNixVersion = evsaNixVersion
        this.size = size
    }

    companion object {
        /**
         * Indexed by element position: slot 0 is null because the string field uses the built-in
         * serializer, and slot 1 creates the BadgeSize serializer lazily.
         */
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { BadgeSize.serializer() }
        )
    }
}
