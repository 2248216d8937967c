package org.koin.generated.DefaultKy

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

// The host argument is not used; only the store owner is needed to obtain the view model.
class ViewModelInitializer(host: ViewModelHost, private val storeOwner: ViewModelStoreOwnerHolder): Function0<Any> {
    override fun invoke(): Any {
        // The instance lives in this owner's store, so calls with the same owner get the same
        // SidWebViewModel.
        val viewModelStore = storeOwner.owner.viewModelStore
        val clVM = SidWebViewModel::class
        val factory = SidViewModelFactory(clVM)
        // The key follows the default-key format of ViewModelProvider, so this finds the same
        // entry as a plain get for the class.
        return ViewModelProvider(
            viewModelStore,
            factory,
            CreationExtras.Empty
                   ).get(
                                          "androidx.lifecycle.ViewModelProvider.DefaultKey:" + (
                                              clVM.java.kotlin.qualifiedName
                                                  ?: throw IllegalArgumentException(
                                                      "Local and anonymous classes can not be ViewModels"
                                                                                   )
                                                          ), clVM.java.kotlin
                                         )
    }
}
