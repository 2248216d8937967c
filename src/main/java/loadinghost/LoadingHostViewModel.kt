package loadinghost

import androidx.lifecycle.ViewModel

/** The activity's model that hosts the SDK's loading screen; the screen reads none of it. */
class LoadingHostViewModel : ViewModel()
