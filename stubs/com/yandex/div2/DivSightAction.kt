// Stand-in for DivKit's sight actions (not the real library): an action a div runs when it comes
// into sight or leaves it, as the action handlers take it.
package com.yandex.div2

interface DivSightAction {
    val logId: String
}
