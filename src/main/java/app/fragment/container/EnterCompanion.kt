package app.fragment.container

import app.torvoza.Action2

/** The action [ContainerActionHandler] handles: it looks up the activity and its content container. */
class EnterCompanion : Action2
