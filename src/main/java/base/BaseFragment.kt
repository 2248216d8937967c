package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** A screen's state, as its view model keeps it. */
class StateStore<S>(initial: S) {
    val state = MutableStateFlow(initial)
}

/** A screen's view model: its state, and the one-off effects the screen carries out. */
abstract class ScreenViewModel<S, E>(initial: S) : ViewModel() {
    val stateStore = StateStore(initial)
    val effects = Channel<E>(Channel.UNLIMITED)
}

/** A screen that renders its view model's state and carries out its effects while its view lives. */
abstract class BaseFragment<S, E>(layoutId: Int) : Fragment(layoutId) {
    abstract val viewModel: ScreenViewModel<S, E>

    open fun renderState(viewState: S) {}

    open fun handleEffect(viewEffect: E) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { viewModel.stateStore.state.collect { renderState(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.effects.receiveAsFlow().collect { handleEffect(it) } }
    }
}
