/*
 * Builds one DependencyTasks from the supplied dependencies at construction and exposes it for the
 * view model's lifetime.
 */
package app.payment.viewmodel

import androidx.lifecycle.ViewModel
import app.payment.dependencies.PaymentDependencies
import app.tasks.DependencyTasks

/**
 * Holds the dependency tasks built from [PaymentDependencies].
 */
class PaymentDependencyViewModel(
    dependencies: PaymentDependencies,
) : ViewModel() {

    val dependencyGraph: DependencyTasks = DependencyTasks(dependencies, 25)
}
