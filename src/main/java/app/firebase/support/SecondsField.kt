/*
 * Property reference to Timestamp.seconds: get casts the receiver to Timestamp and returns the
 * long seconds, and INSTANCE holds the getter's JVM signature.
 */
package app.firebase.support

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

class SecondsField(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Timestamp).seconds

    companion object {
        @JvmField
        val INSTANCE = SecondsField(
            owner = Timestamp::class.java,
            name = "seconds",
            signature = "getSeconds()J",
            flags = 0
        )
    }
}
