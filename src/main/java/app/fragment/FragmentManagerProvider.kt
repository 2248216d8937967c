package app.fragment

import javax.inject.Provider

/** Hands out the quick pay delegate, whose fragment manager (set by initUi) the sheets are shown on. */
class FragmentManagerProvider(val delegateProvider: Provider<*>)
