package jasonstate

import jason.statham.model.JasonState
import jason.statham.tools.from

/** The script state of the flex screens: scenarios read it and write it back. */
class JasonStateStore(initial: JasonState = JasonState.from(emptyMap(), emptyMap())) {
    @Volatile
    var state: JasonState = initial
}
