/*
 * Android ViewModel that builds a CustomViewModel from the given dependencies at construction.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.di.Dependencies
import app.viewmodel.CustomViewModel

internal class ViewModelHolder(
    dependencies: Dependencies,
) : ViewModel() {

    private val delegate = CustomViewModel(dependencies)
}
