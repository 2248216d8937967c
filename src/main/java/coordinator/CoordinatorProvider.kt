package coordinator

import javax.inject.Provider

/** Hands out the quick pay coordinator (the runtime's QuickPayDelegate) when it is asked for. */
typealias CoordinatorProvider = Provider<*>
