/*
 * Wraps an auth result as an event whose equality, hash code and text form all depend only on that
 * result, so two instances with equal results compare equal.
 */
package app.auth3

import com.yandex.pay.auth.YPayAuthResult

public class AuthFinishAction(
    public val result: YPayAuthResult
) : EventSource {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AuthFinishAction -> false
            result != other.result -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString(): String {
        return "Finish(result=$result)"
    }
}
