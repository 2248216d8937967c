package app.action

import app.torvoza.ActionDispatcher2

/** What a handler gets beside its action: the dispatcher of the screen the action came from. */
class ActionContext(val dispatcher: ActionDispatcher2)
