/*
 * Hands ViewModelProvider whatever creator returns, calling it anew on every create and ignoring
 * modelClass.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    private val creator: () -> ViewModel,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ): T = @Suppress("UNCHECKED_CAST") (creator() as T)
}
