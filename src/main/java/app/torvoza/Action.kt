package app.torvoza

/** A screen's action, under the name some handlers give it: the same type as [Action2]. */
typealias Action = Action2
