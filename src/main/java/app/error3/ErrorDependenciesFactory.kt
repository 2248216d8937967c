/*
 * A function object that wraps the given ErrorDependencies in a new ViewModelHolder on each call.
 * FACTORY is a shared instance, which is possible because the factory holds no state.
 */
package app.error3

import app.viewmodel3.ViewModelHolder
import com.yandex.fintechsdk.features.error.api.dependencies.ErrorDependencies

internal class ErrorDependenciesFactory : (ErrorDependencies) -> ViewModelHolder {

    override fun invoke(dependencies: ErrorDependencies): ViewModelHolder {
        return ViewModelHolder(dependencies)
    }

    companion object {
        val FACTORY = ErrorDependenciesFactory()
    }
}
