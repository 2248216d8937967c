/*
 * Wraps a reflected Method as a MemberAccessor: its return type is read from the method, it is
 * never suspend, and member is null.
 */
package reflect.member

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type

abstract class ReflectedMethod(
    val method: Method,
    private val parameters: List<Parameter>,
) : MemberAccessor {

    final override val returnType: Type = method.returnType

    final override val isSuspend: Boolean
        get() = false

    final override fun getParameters(): List<Parameter> = parameters

    final override val member: Member?
        get() = null
}
