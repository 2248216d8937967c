/*
 * Kotlin property reference to Timestamp.nanoseconds: get casts its receiver to Timestamp and
 * reads the int field, and INSTANCE carries the getter's JVM signature.
 */
package app.firebase.support

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

class NanosecondsField(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Timestamp).nanoseconds

    companion object {
        @JvmField
        val INSTANCE = NanosecondsField(
            owner = Timestamp::class.java,
            name = "nanoseconds",
            signature = "getNanoseconds()I",
            flags = 0
        )
    }
}
