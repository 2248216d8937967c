/*
 * Gives each thread its own Interpreter and interpreter Context pair, created on the first get, so
 * threads do not share them.
 */
package jason.statham

import jason.statham.interpreter.Interpreter

internal class CompanionHolder : ThreadLocal<Pair<Interpreter, jason.statham.interpreter.Context>>() {
    override fun initialValue(): Pair<Interpreter, jason.statham.interpreter.Context> {
        return Pair(Interpreter(), jason.statham.interpreter.Context())
    }
}
