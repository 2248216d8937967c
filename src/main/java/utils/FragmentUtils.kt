package utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import polling.RedirectPollingViewModel

fun ViewModel.launchInScope(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

/** The fragment's view binding, bound to its current view on each read. */
fun <T> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> = ReadOnlyProperty { _, _ -> bind(requireView()) }

/** The payment page could not be opened: the payment ends as a failure with this message. */
internal fun reportError(viewModel: RedirectPollingViewModel, message: String) {
    viewModel.onError(message)
}
