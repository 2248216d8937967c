package app.actions

/** What a div action handler is built over (`DivActionContext` for the widgets' handlers). */
abstract class ActionDelegate
