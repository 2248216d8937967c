package pollinghost

import androidx.lifecycle.ViewModel

/** The polling host activity's view model, shared by its screens. */
class RedirectPollingHostViewModel : ViewModel()
