/*
 * Forwards only the b() hook to the navigation handler's c callback; the a, c and d hooks do
 * nothing.
 */
package belverix

class NavigationBackCallback(
    val navigationHandler: f.e_2,
    backCallback: f.a_2
) : Y3.e_2() {
    init {
        a = backCallback
        b = false
    }

    public override fun a() {
    }

    public override fun b() {
        navigationHandler.c.invoke()
    }

    public override fun c(event: Y3.b_2) {
    }

    public override fun d(navigationEvent: Y3.b_2) {
    }
}
