/*
 * Gives each subclass a store built at construction: a w1_2 whose fields receive a scope, a state
 * flow seeded with initialState, an input channel, an unlimited channel and a Pipeline of
 * StateReducer and EffectReducer, with RunEffects launched on that scope.
 */
package app.viewmodel

import androidx.appcompat.widget.w1_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.EffectReducer
import app.store.Pipeline
import app.store.RunEffects
import app.store.StateReducer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel(initialState: Any) : ViewModel() {

    val store: w1_2 = run {
        val scope = viewModelScope
        val store = w1_2(0)
        // The scope reuses viewModelScope's Job, so work launched here runs on IO threads and is
        // cancelled when the view model is cleared.
        val storeScope = CoroutineScope(scope.coroutineContext + Dispatchers.IO)
        store.a = storeScope
        val state = MutableStateFlow(initialState)
        store.b = state
        val input = Channel<Any>()
        store.c = input
        store.d = Channel<Any>(Channel.UNLIMITED)
        store.e = Pipeline(StateReducer(store), EffectReducer(store))
        storeScope.launch(block = RunEffects(store))
        store.f = state.asStateFlow()
        store.g = input.receiveAsFlow()
        store
    }

    abstract fun render()
}
