package flex.feature.document.fragment

import androidx.fragment.app.Fragment

/**
 * Определяет, уничтожается ли фрагмент или один из его родителей
 */
internal fun isFragmentDestroying(fragment: Fragment): Boolean {
    if (fragment.isRemoving) {
        return true
    }
    // requireActivity throws if the fragment is not attached, so call this only while attached.
    if (fragment.requireActivity().isFinishing) {
        return true
    }
    return isParentFragmentRemoving(fragment)
}

/**
 * Определяет, уничтожается ли один из родителей фрагмента
 */
internal fun isParentFragmentRemoving(fragment: Fragment): Boolean {
    var parentFragment = fragment.parentFragment
    var found = false

    // Stops at the first removing ancestor; a removing grandparent counts too.
    while (!found && parentFragment != null) {
        found = parentFragment.isRemoving
        parentFragment = parentFragment.parentFragment
    }

    return found
}
