package app.viewmodel2

import app.torvoza.Action2

/** An action that runs in the view model's scope ([ScopedActionHandler]). */
class ScopedAction : Action2
