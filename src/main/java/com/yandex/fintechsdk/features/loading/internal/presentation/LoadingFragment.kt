/*
 * Shows a loading screen with a cancel button that forwards to this fragment's view model, and a
 * progress image that spins nonstop while the view exists. The animator is created in
 * onViewCreated and kept in a field. onDestroyView then cancels it and drops the reference, so no
 * rotation keeps driving a view that has been torn down.
 */
package com.yandex.fintechsdk.features.loading.internal.presentation

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.yandex.fintechsdk.features.loading.databinding.FinsdkFragmentLoadingBinding
import loading.LoadingViewModel
import loadinghost.LoadingHostViewModel
import utils.viewBinding

internal class LoadingFragment : BaseFragment<Unit, Unit>(R.layout.loading_fragment) {

    override val viewModel: LoadingViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { defaultViewModelProviderFactory },
    )
    private val hostViewModel: LoadingHostViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    private val binding: FinsdkFragmentLoadingBinding by viewBinding(FinsdkFragmentLoadingBinding::bind)

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var progressAnimator: ObjectAnimator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener {
            viewModel.onCancelClick()
        }

        // ================= Progress Animation =================

        val animator = ObjectAnimator.ofFloat(binding.progressImageView, "rotation", 0f, 360f).apply {
            // One full 0 to 360 degree turn every 1000 ms, repeated without end. The linear
            // interpolator keeps the speed even, so the wrap from 360 back to 0 shows no seam.
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000L
            interpolator = LinearInterpolator()
        }
        animator.start()
        progressAnimator = animator
    }

    override fun onDestroyView() {
        // Cancelled before super so the animation stops touching the view before it is destroyed;
        // nulling the field releases that view.
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }
}
