/*
 * Shows an error screen whose two buttons pass their clicks to a view model scoped to this
 * fragment, while a theme view model comes from the hosting activity. Before the view exists,
 * onCreateView can swap in an inflater bound to a themed context, but only when the arguments
 * carry a night-mode flag. Once the view exists, onViewCreated wires both buttons and adds an
 * insets listener that pads the root's top by the status-bar height when the arguments ask for it.
 */
package com.yandex.fintechsdk.features.error.internal.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.yandex.fintechsdk.core.ui.impl.databinding.FinsdkErrorViewDefaultBinding
import errors.ErrorViewModel
import theme.ThemeManagerViewModel
import app.util.ContextThemeHelper
import utils.viewBinding

internal class ErrorFragment : BaseFragment<Unit, Unit>(R.layout.error_fragment) {

    /**
     * Scoped to this fragment, so it lives exactly as long as the fragment stays in its manager.
     */
    override val viewModel: ErrorViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { defaultViewModelProviderFactory },
    )
    /**
     * Scoped to the activity, so every fragment requesting it this way shares one instance.
     */
    private val hostViewModel: ThemeManagerViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    private val binding: FinsdkErrorViewDefaultBinding by viewBinding(FinsdkErrorViewDefaultBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The night mode is only forced when the caller passed the flag explicitly
        val forceNightMode = arguments
            ?.takeIf { it.containsKey("forceNightMode") }
            ?.getBoolean("forceNightMode")
        // Null means the key was absent. Both true and false are passed on, so an explicit false
        // also clones the inflater, just with a different themed context.
        val themedInflater = if (forceNightMode != null) {
            inflater.cloneInContext(ContextThemeHelper.themedContext(inflater.context, forceNightMode))
        } else {
            inflater
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return themedInflater.inflate(R.layout.error_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hostViewModel.themeManager.themeProvider.currentTheme()
        binding
        hostViewModel.themeManager.themeProvider.currentTheme()
        hostViewModel.themeManager.themeProvider.currentTheme()
        val errorBinding = binding
        hostViewModel.themeManager.themeProvider.currentTheme()
        errorBinding.primaryButton.setOnClickListener { viewModel.onPrimaryButtonClick() }
        binding.secondaryButton.setOnClickListener { viewModel.onSecondaryButtonClick() }
        hostViewModel.themeManager.themeProvider.currentTheme()

        // Missing arguments give false through the elvis operator, and a missing key gives false
        // as the getBoolean default.
        val applyTopSafeArea = arguments?.getBoolean("applyTopSafeArea") ?: false
        // The top padding is overwritten on each dispatch instead of added, so repeated dispatches
        // never stack up. With a 24px status bar the top padding becomes 24; with the flag off it
        // becomes 0, replacing any top padding from the layout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val topInset = if (applyTopSafeArea) {
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            } else {
                0
            }
            v.setPadding(v.paddingLeft, topInset, v.paddingRight, v.paddingBottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
