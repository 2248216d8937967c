package app.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment

import androidx.core.view.ViewCompat

class FragmentViewCallback(
    private val navHostOnly: Boolean,
    val onViewReady: (View) -> Unit,
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, v: View, savedInstanceState: Bundle?) {
        // onViewReady runs only for a NavHostFragment when navHostOnly is set. Every other
        // fragment, or any fragment when the flag is off, has its insets requested again.
        if (navHostOnly && fragment is NavHostFragment) {
            // Nothing runs if the fragment's view is null.
            fragment.view?.let(onViewReady)
        } else {
            ViewCompat.requestApplyInsets(v)
        }
    }
}
