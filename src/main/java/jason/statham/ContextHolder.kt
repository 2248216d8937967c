/*
 * Supplies one reusable Context per thread, created on the first get.
 */
package jason.statham

internal class ContextHolder : ThreadLocal<Context>() {
    override fun initialValue(): Context {
        return Context()
    }
}
