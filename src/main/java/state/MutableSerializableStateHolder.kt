package state

import kotlinx.coroutines.flow.MutableStateFlow
import ssl.SslErrorResolver
import web.checkout.LoadState

/** The checkout web view's state: its main frame's load state, and what resolves its certificate errors. */
class MutableSerializableStateHolder(val sslErrorResolver: SslErrorResolver) {
    val state = MutableStateFlow<LoadState?>(null)
}
