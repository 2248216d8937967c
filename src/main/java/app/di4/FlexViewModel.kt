/*
 * A ViewModel that builds one ServiceLocator from the given AppComponent when it is created, so
 * the locator lives as long as the ViewModel.
 */
package app.di4

import androidx.lifecycle.ViewModel
import app.action.ActionModule
import app.channel.ChannelCallWrapper
import app.di2.AppComponent

class FlexViewModel(
    dependencies: AppComponent,
) : ViewModel() {
    val delegate = ServiceLocator(
        actionRouteSource = ActionModule(13),
        requestExecutor = ChannelCallWrapper(13),
        dependencies = dependencies,
    )
}
