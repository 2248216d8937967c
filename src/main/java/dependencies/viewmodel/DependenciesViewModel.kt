/*
 * Owns a DependencyStore, built from the passed Dependencies and the argument 4, for as long as
 * this ViewModel lives.
 */
package dependencies.viewmodel

import androidx.lifecycle.ViewModel
import sdk.component.Dependencies
import sdk.store.DependencyStore

class DependenciesViewModel(dependencies: Dependencies) : ViewModel() {

    @JvmField
    val store: DependencyStore = DependencyStore(dependencies, 4)
}
