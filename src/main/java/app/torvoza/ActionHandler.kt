package app.torvoza

/** A screen's action handler, under the name some handlers give it: the same type as [ActionHandler2]. */
typealias ActionHandler = ActionHandler2
